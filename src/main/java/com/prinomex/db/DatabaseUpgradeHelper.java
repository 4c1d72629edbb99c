/*
 * Brings an existing SQLite database up to the current schema when the stored version is older.
 * onUpgrade first creates each listed table with IF NOT EXISTS. It then runs, in version order,
 * the ALTER TABLE and CREATE INDEX steps for every version the upgrade crosses, and commits them
 * as one transaction. A wrapping Database intercepts execSQL so that an ADD COLUMN for a column
 * the table already has is skipped rather than failing. onCreate and onDowngrade only defer to
 * DaoMaster.OpenHelper.
 */
package com.prinomex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prinomex.CCXApplication;
import com.prinomex.dao.ArticleDao;
import com.prinomex.dao.ArticleReadStatusDao;
import com.prinomex.dao.CustomFunctionDao;
import com.prinomex.dao.DaoMaster;
import com.prinomex.dao.GamePluginInfoDao;
import com.prinomex.dao.GamesScoreDao;
import com.prinomex.dao.KVDao;
import com.prinomex.dao.LastHourRecommendDao;
import com.prinomex.dao.MediaDao;
import com.prinomex.dao.MonitorDao;
import com.prinomex.dao.NewsChannelDao;
import com.prinomex.dao.NewsDao;
import com.prinomex.dao.ReachedNewsNotificationDao;
import com.prinomex.dao.TargetDao;
import com.prinomex.dao.UserDao;
import com.prinomex.dao.VideoCostRecordDao;
import com.prinomex.util.CCXUtil;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

public class DatabaseUpgradeHelper extends DaoMaster.OpenHelper
{
    public DatabaseUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory)
    {
        // The name and factory are handed unchanged to DaoMaster.OpenHelper, which opens the
        // database file.
        super(context, name, factory);
    }

    @Override
    public void onCreate(Database db)
    {
        super.onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        super.onDowngrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion)
    {
	    if (oldVersion < 22)
	    {
		    // The flag is written for any oldVersion below 22, whatever newVersion is. It goes to
		    // app preferences outside the database transaction, so a rollback does not undo it.
		    CCXUtil.savePara(CCXApplication.getInstance(),  "NEED_SHOW_VIDEO_NEW_TAG", "yes");
	    }


	    // The transaction is begun here on the original wrapper. The replacement wrapper below
	    // sits on the same raw SQLiteDatabase, so the setTransactionSuccessful and endTransaction
	    // calls at the end close this same transaction.
	    db.beginTransaction();

	    // A table that is missing gets its full current set of columns. For a table that already
	    // exists, the call does nothing.
	    NewsDao.createTable(db, true);
	    NewsChannelDao.createTable(db, true);
	    ReachedNewsNotificationDao.createTable(db, true);
	    LastHourRecommendDao.createTable(db, true);
	    GamesScoreDao.createTable(db, true);
	    GamePluginInfoDao.createTable(db, true);
	    ArticleReadStatusDao.createTable(db,true);
	    ArticleDao.createTable(db, true);
	    KVDao.createTable(db,true);
	    MediaDao.createTable(db,true);
        VideoCostRecordDao.createTable(db,true);
        CustomFunctionDao.createTable(db,true);

	    // A table created just above already has all its current columns, and SQLite fails an ADD
	    // COLUMN of a column the table has, so the blocks below skip such an ALTER.
	    db = new StandardDatabase((SQLiteDatabase) db.getRawDatabase())
	    {
		    // Only execSQL is changed, so every step below goes through the column check before
		    // reaching SQLite.
		    @Override
		    public void execSQL(String sql)
		    {
			    // ALTER TABLE <table> ADD COLUMN <column> <type>
			    String[] words = sql.split(" ");
			    if (sql.startsWith("ALTER TABLE"))
			    {
				    // LIMIT 0 returns no rows, but the cursor still carries the table's column
				    // names, so getColumnIndex can test for the column without reading any data.
				    Cursor columns = rawQuery("SELECT * FROM " + words[2] + " LIMIT 0", null);
				    boolean hasColumn = columns.getColumnIndex(words[5]) != -1;
				    columns.close();
				    if (hasColumn)
				    {
					    // Returns quietly, so the rest of the upgrade continues within the
					    // transaction.
					    return;
				    }
			    }
			    // Statements that are not an ALTER, such as the CREATE INDEX steps, pass straight
			    // through unchecked.
			    super.execSQL(sql);
		    }
	    };

	    // Each guard runs its block only when the upgrade crosses that version. For 20 to 24, the
	    // 21 and 24 blocks run, while the 18 and 20 blocks (20 is not below 20) and the 26 block
	    // (24 is not at least 26) do not.
	    if (oldVersion < 2 && newVersion >= 2){
		    db.execSQL("ALTER TABLE HEALTH_NEWS ADD COLUMN " + "USER_FAVOUR TEXT");
	    }

	    if (oldVersion < 3 && newVersion >= 3)
	    {
		    db.execSQL("ALTER TABLE ALARM_TABLE ADD COLUMN " + "IS_ALARM INTEGER");
		    db.execSQL("ALTER TABLE ALARM_TABLE ADD COLUMN " + "ALARM_TIME INTEGER");
	    }

	    if (oldVersion < 4 && newVersion >= 4)
	    {
		    db.execSQL("ALTER TABLE USER ADD COLUMN " + "UNREAD TEXT");
	    }

	    if (oldVersion < 5 && newVersion >= 5)
	    {
		    db.execSQL("ALTER TABLE MONITOR ADD COLUMN " + "LATITUDE TEXT");
		    db.execSQL("ALTER TABLE MONITOR ADD COLUMN " + "LONGITUDE TEXT");
	    }

	    if (oldVersion < 6 && newVersion >= 6)
	    {
			// Taking column names from the DAO Properties keeps the added columns matching the
			// names the DAOs read and write.
			db.execSQL("ALTER TABLE USER ADD COLUMN " + UserDao.Properties.Channel_setting.columnName + " TEXT");
			db.execSQL("ALTER TABLE USER ADD COLUMN " + UserDao.Properties.News_message.columnName + " TEXT");
	    }

	    if (oldVersion < 9 && newVersion >= 9)
	    {
		    db.execSQL("ALTER TABLE NEWS ADD COLUMN " + NewsDao.Properties.NotVisible.columnName + " TEXT");
		    db.execSQL("ALTER TABLE NEWS ADD COLUMN " + NewsDao.Properties.FunctionName.columnName + " TEXT");
	    }

	    if (oldVersion < 10 && newVersion >= 10)
	    {
		    // With DEFAULT 0, SQLite fills rows that already exist with 0 rather than NULL.
		    db.execSQL("ALTER TABLE NEWS_CHANNEL" +
				    " ADD COLUMN " + NewsChannelDao.Properties.Type.columnName + " Integer DEFAULT 0");

		    db.execSQL("ALTER TABLE NEWS" +
				    " ADD COLUMN " + NewsDao.Properties.Type.columnName + " Integer DEFAULT 0");

		    db.execSQL("ALTER TABLE NEWS" +
				    " ADD COLUMN " + NewsDao.Properties.Tag.columnName + " Integer DEFAULT 0");

		    db.execSQL("ALTER TABLE NEWS" +
				    " ADD COLUMN " + NewsDao.Properties.Video_url.columnName + " TEXT");

		    db.execSQL("ALTER TABLE USER" +
				    " ADD COLUMN " + UserDao.Properties.WeChat_setting.columnName + " TEXT");
	    }

	    if (oldVersion < 11 && newVersion >= 11)
	    {
		    db.execSQL("ALTER TABLE GAME_PLUGIN_INFO" +
				    " ADD COLUMN " + GamePluginInfoDao.Properties.Rank.columnName + " TEXT");
	    }

	    if (oldVersion < 12 && newVersion >= 12)
	    {
		    db.execSQL("ALTER TABLE USER" +
				    " ADD COLUMN " + UserDao.Properties.Favicon.columnName + " TEXT");

		    db.execSQL("ALTER TABLE USER" +
				    " ADD COLUMN " + UserDao.Properties.Birthday.columnName + " TEXT");

		    db.execSQL("ALTER TABLE TARGET" +
				    " ADD COLUMN " + TargetDao.Properties.Favicon.columnName + " TEXT");

		    db.execSQL("ALTER TABLE TARGET" +
				    " ADD COLUMN " + TargetDao.Properties.Birthday.columnName + " TEXT");

		    db.execSQL("ALTER TABLE MONITOR" +
				    " ADD COLUMN " + MonitorDao.Properties.Favicon.columnName + " TEXT");

		    db.execSQL("ALTER TABLE MONITOR" +
				    " ADD COLUMN " + MonitorDao.Properties.Birthday.columnName + " TEXT");

		    db.execSQL("ALTER TABLE NEWS" +
				    " ADD COLUMN " +
				    NewsDao.Properties.Top_ad.columnName + " TEXT");

		    db.execSQL("ALTER TABLE NEWS" +
				    " ADD COLUMN " + NewsDao.Properties.Bottom_ad.columnName + " TEXT");

		    db.execSQL("ALTER TABLE NEWS" +
				    " ADD COLUMN " + NewsDao.Properties.Info_flow.columnName + " TEXT");
	    }

	    if (oldVersion < 13 && newVersion >= 13)
	    {
		    // IF NOT EXISTS lets these index steps repeat without failing, because the column
		    // check does not cover them.
		    db.execSQL("CREATE INDEX IF NOT EXISTS IDX_NEWS_INSERT_TIME ON NEWS (\"INSERT_TIME\");");
		    db.execSQL("CREATE INDEX IF NOT EXISTS IDX_NEWS_TYPE ON NEWS (\"TYPE\");");
	    }

	    if (oldVersion < 14 && newVersion >= 14)
	    {
		    db.execSQL("ALTER TABLE NEWS" +
				    " ADD COLUMN " + NewsDao.Properties.Goods_id.columnName + " Integer");
		    db.execSQL("ALTER TABLE NEWS" +
				    " ADD COLUMN " + NewsDao.Properties.Goods_img.columnName + " TEXT");
		    db.execSQL("ALTER TABLE NEWS" +
				    " ADD COLUMN " + NewsDao.Properties.Goods_name.columnName + " TEXT");
		    db.execSQL("ALTER TABLE NEWS" +
				    " ADD COLUMN " + NewsDao.Properties.Goods_price.columnName + " TEXT");
		    db.execSQL("ALTER TABLE NEWS" +
				    " ADD COLUMN " + NewsDao.Properties.Shop_ad.columnName + " TEXT");
	    }

	    if (oldVersion < 16 && newVersion >= 16)
	    {
		    db.execSQL("ALTER TABLE ARTICLE" +
				    " ADD COLUMN " + ArticleDao.Properties.IsOriginal.columnName + " TEXT DEFAULT X");
	    }

	    if (oldVersion < 17 && newVersion >= 17)
	    {
		    db.execSQL("ALTER TABLE NEWS" +
				    " ADD COLUMN " + NewsDao.Properties.IFAD.columnName + " TEXT");
	    }

	    if (oldVersion < 18 && newVersion >= 18)
	    {
		    db.execSQL("ALTER TABLE ARTICLE" +
				    " ADD COLUMN " + ArticleDao.Properties.RadioID.columnName + " Integer");
		    db.execSQL("ALTER TABLE ARTICLE" +
				    " ADD COLUMN " + ArticleDao.Properties.IsAnonymous.columnName + " Integer");
	    }

	    if (oldVersion < 20 && newVersion >= 20)
	    {
		    db.execSQL("ALTER TABLE ARTICLE" +
				    " ADD COLUMN " + ArticleDao.Properties.GroupId.columnName + " Integer");
	    }

	    if (oldVersion < 21 && newVersion >= 21)
	    {
		    db.execSQL("ALTER TABLE ARTICLE" +
				    " ADD COLUMN " + ArticleDao.Properties.MediaPath.columnName + " TEXT");
		    db.execSQL("ALTER TABLE ARTICLE" +
				    " ADD COLUMN " + ArticleDao.Properties.MediaCover.columnName + " TEXT");
	    }

	    if (oldVersion < 24 && newVersion >= 24)
	    {
		    db.execSQL("ALTER TABLE ARTICLE" +
				    " ADD COLUMN " + ArticleDao.Properties.TotalEditTime.columnName + " Integer DEFAULT 0");
	    }

	    if (oldVersion < 26 && newVersion >= 26)
	    {
		    db.execSQL("ALTER TABLE GAMES_SCORE" +
				    " ADD COLUMN " + GamesScoreDao.Properties.MaxScore.columnName + " Integer DEFAULT 0");
		    db.execSQL("ALTER TABLE GAMES_SCORE" +
				    " ADD COLUMN " + GamesScoreDao.Properties.MaxScoreTimestamp.columnName + " Integer");
	    }

	    if (oldVersion < 29 && newVersion >= 29)
	    {
		    db.execSQL("ALTER TABLE NEWS_CHANNEL" +
				    " ADD COLUMN " + NewsChannelDao.Properties.Color.columnName + " TEXT");
	    }

	    // Marks the transaction successful so that endTransaction commits every create and alter
	    // above.
	    db.setTransactionSuccessful();
	    db.endTransaction();
    }

}
