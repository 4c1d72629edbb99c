package com.prinomex.rules.manager;

import com.prinomex.R;
import com.prinomex.bean.Level;
import com.prinomex.bean.MineResult;
import com.prinomex.host.HostTestRunner;
import com.prinomex.manager.LevelManager;
import com.prinomex.manager.LevelManager_;
import com.prinomex.rules.RuleFixtures;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The level thresholds and what they grant. */
@RunWith(HostTestRunner.class)
public class LevelManagerTest {

    @After
    public void forget() {
        RuleFixtures.forget(RuntimeEnvironment.getApplication());
    }

    private LevelManager levels;

    @Before
    public void manager() {
        levels = LevelManager_.getInstance_(RuntimeEnvironment.getApplication());
    }

    private void exp(int exp) {
        MineResult mine = new MineResult();
        mine.Exp = exp;
        levels.setResult(mine);
    }

    @Test
    public void iconsAndSubLevelFollowTheThresholds() {
        assertEquals(1, levels.getLevel(199).level);
        assertEquals(2, levels.getLevel(200).level);
        Level last = levels.getLevel(5499);
        assertEquals(4, last.level);
        assertEquals(R.drawable.icon_level_jyby_b_4, last.iconB);
        assertEquals(R.drawable.icon_level_jyby_s, last.iconS);
        Level next = levels.getLevel(5500);
        assertEquals(1, next.level);
        assertEquals(R.drawable.icon_level_ryhj_h_1, next.iconH);
        assertEquals(R.drawable.icon_level_ryhj_ss, next.iconSS);
        Level negative = levels.getLevel(-5);
        assertEquals(R.drawable.icon_level_nm_h, negative.iconH);
        assertEquals(0, negative.iconB);
    }

    @Test
    public void theUsersExpSetsTheNextLevelAndTheBenefits() {
        exp(250);
        assertEquals(300, levels.nextLevelExp());
        assertEquals(50, levels.getDistanceToNextLevel());
        assertEquals(5, levels.getBenefitsNumber());
        assertEquals(1, levels.getArticleBgPrivilege());
        assertFalse(levels.isInLevel(800));

        exp(37700);
        assertEquals(61000, levels.nextLevelExp());
        assertEquals(19, levels.getBenefitsNumber());
        assertEquals(3, levels.getArticleBgPrivilege());
        assertTrue(levels.isInLevel(37700));
    }

    @Test
    public void theNoAdPrivilegeNeedsTheLevelAndASignedInUser() {
        RuleFixtures.signIn(1001L, null);
        exp(37699);
        assertFalse(levels.hasNoDDZAdPrivilege());
        exp(37700);
        assertTrue(levels.hasNoDDZAdPrivilege());
        RuleFixtures.signOut();
        assertFalse(levels.hasNoDDZAdPrivilege());
    }
}
