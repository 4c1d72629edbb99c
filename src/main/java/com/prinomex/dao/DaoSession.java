/*
 * Builds one greenDAO session over a database by giving each of the twenty-two entity types its
 * own DAO and DAO config. The constructor takes the shared config for each DAO class from the map
 * it receives and clones it. It sets up the clone's identity scope with the requested type, builds
 * the DAO on that clone with this session as owner, and registers the DAO under its entity class.
 * Because initIdentityScope runs on the clones, the configs in the map are never scoped
 * themselves. The clones stay held so clear() can empty every identity scope at once, while the
 * getters hand out the DAOs built here.
 */
package com.prinomex.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Every entity type appears in seven places that must agree: a config field, a DAO field, a
 * clone-and-scope block, a constructor call, a registerDao call, a clearIdentityScope call and a
 * getter. Leaving one out breaks that entity's registration, caching or clearing.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One cloned config per entity type. Each is kept after construction so clear() can reach its
     * identity scope, and the DAO built on it uses the same object.
     */
    private final DaoConfig gamesScoreDaoConfig;
    private final DaoConfig newsDaoConfig;
    private final DaoConfig newsChannelDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig targetDaoConfig;
    private final DaoConfig monitorDaoConfig;
    private final DaoConfig alarmTableDaoConfig;
    private final DaoConfig systemSettingDaoConfig;
    private final DaoConfig locationDaoConfig;
    private final DaoConfig crashLogDaoConfig;
    private final DaoConfig fitnessLevelDaoConfig;
    private final DaoConfig userLogDaoConfig;
    private final DaoConfig healthNewsDaoConfig;
    private final DaoConfig reachedNewsNotificationDaoConfig;
    private final DaoConfig gamePluginInfoDaoConfig;
    private final DaoConfig articleDaoConfig;
    private final DaoConfig articleReadStatusDaoConfig;
    private final DaoConfig mediaDaoConfig;
    private final DaoConfig kVDaoConfig;
    private final DaoConfig lastHourRecommendDaoConfig;
    private final DaoConfig videoCostRecordDaoConfig;
    private final DaoConfig customFunctionDaoConfig;

    /**
     * These fields are final, so each getter returns the same DAO instance for the whole life of
     * the session. Every DAO was built with this session as its owner.
     */
    private final GamesScoreDao gamesScoreDao;
    private final NewsDao newsDao;
    private final NewsChannelDao newsChannelDao;
    private final UserDao userDao;
    private final TargetDao targetDao;
    private final MonitorDao monitorDao;
    private final AlarmTableDao alarmTableDao;
    private final SystemSettingDao systemSettingDao;
    private final LocationDao locationDao;
    private final CrashLogDao crashLogDao;
    private final FitnessLevelDao fitnessLevelDao;
    private final UserLogDao userLogDao;
    private final HealthNewsDao healthNewsDao;
    private final ReachedNewsNotificationDao reachedNewsNotificationDao;
    private final GamePluginInfoDao gamePluginInfoDao;
    private final ArticleDao articleDao;
    private final ArticleReadStatusDao articleReadStatusDao;
    private final MediaDao mediaDao;
    private final KVDao kVDao;
    private final LastHourRecommendDao lastHourRecommendDao;
    private final VideoCostRecordDao videoCostRecordDao;
    private final CustomFunctionDao customFunctionDao;

    /**
     * Every one of the twenty-two DAO classes must have an entry in daoConfigMap. A missing key
     * makes get return null, and the clone() call that follows throws NullPointerException, which
     * aborts construction. The map entries themselves are only read through get and cloned here.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Stores the database in the base session before any config or DAO is set up.
        super(db);

        // Each block clones the shared config first and only then calls initIdentityScope on the
        // clone. The scope set up with the given type therefore belongs to this session's copy,
        // and the config in the map is left as it was.
        gamesScoreDaoConfig = daoConfigMap.get(GamesScoreDao.class).clone();
        // With IdentityScopeType.None no scope object is created. Entities are then not cached,
        // and clear() finds nothing to empty for this config.
        gamesScoreDaoConfig.initIdentityScope(type);

        newsDaoConfig = daoConfigMap.get(NewsDao.class).clone();
        newsDaoConfig.initIdentityScope(type);

        newsChannelDaoConfig = daoConfigMap.get(NewsChannelDao.class).clone();
        newsChannelDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        targetDaoConfig = daoConfigMap.get(TargetDao.class).clone();
        targetDaoConfig.initIdentityScope(type);

        monitorDaoConfig = daoConfigMap.get(MonitorDao.class).clone();
        monitorDaoConfig.initIdentityScope(type);

        alarmTableDaoConfig = daoConfigMap.get(AlarmTableDao.class).clone();
        alarmTableDaoConfig.initIdentityScope(type);

        systemSettingDaoConfig = daoConfigMap.get(SystemSettingDao.class).clone();
        systemSettingDaoConfig.initIdentityScope(type);

        locationDaoConfig = daoConfigMap.get(LocationDao.class).clone();
        locationDaoConfig.initIdentityScope(type);

        crashLogDaoConfig = daoConfigMap.get(CrashLogDao.class).clone();
        crashLogDaoConfig.initIdentityScope(type);

        fitnessLevelDaoConfig = daoConfigMap.get(FitnessLevelDao.class).clone();
        fitnessLevelDaoConfig.initIdentityScope(type);

        userLogDaoConfig = daoConfigMap.get(UserLogDao.class).clone();
        userLogDaoConfig.initIdentityScope(type);

        healthNewsDaoConfig = daoConfigMap.get(HealthNewsDao.class).clone();
        healthNewsDaoConfig.initIdentityScope(type);

        reachedNewsNotificationDaoConfig = daoConfigMap.get(ReachedNewsNotificationDao.class).clone();
        reachedNewsNotificationDaoConfig.initIdentityScope(type);

        gamePluginInfoDaoConfig = daoConfigMap.get(GamePluginInfoDao.class).clone();
        gamePluginInfoDaoConfig.initIdentityScope(type);

        articleDaoConfig = daoConfigMap.get(ArticleDao.class).clone();
        articleDaoConfig.initIdentityScope(type);

        articleReadStatusDaoConfig = daoConfigMap.get(ArticleReadStatusDao.class).clone();
        articleReadStatusDaoConfig.initIdentityScope(type);

        mediaDaoConfig = daoConfigMap.get(MediaDao.class).clone();
        mediaDaoConfig.initIdentityScope(type);

        kVDaoConfig = daoConfigMap.get(KVDao.class).clone();
        kVDaoConfig.initIdentityScope(type);

        lastHourRecommendDaoConfig = daoConfigMap.get(LastHourRecommendDao.class).clone();
        lastHourRecommendDaoConfig.initIdentityScope(type);

        videoCostRecordDaoConfig = daoConfigMap.get(VideoCostRecordDao.class).clone();
        videoCostRecordDaoConfig.initIdentityScope(type);

        customFunctionDaoConfig = daoConfigMap.get(CustomFunctionDao.class).clone();
        customFunctionDaoConfig.initIdentityScope(type);

        // DAOs are constructed only after every config has its identity scope, because AbstractDao
        // takes the scope from the config in its constructor. Building a DAO before
        // initIdentityScope would leave it without the session's scope.
        gamesScoreDao = new GamesScoreDao(gamesScoreDaoConfig, this);
        newsDao = new NewsDao(newsDaoConfig, this);
        newsChannelDao = new NewsChannelDao(newsChannelDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        targetDao = new TargetDao(targetDaoConfig, this);
        monitorDao = new MonitorDao(monitorDaoConfig, this);
        alarmTableDao = new AlarmTableDao(alarmTableDaoConfig, this);
        systemSettingDao = new SystemSettingDao(systemSettingDaoConfig, this);
        locationDao = new LocationDao(locationDaoConfig, this);
        crashLogDao = new CrashLogDao(crashLogDaoConfig, this);
        fitnessLevelDao = new FitnessLevelDao(fitnessLevelDaoConfig, this);
        userLogDao = new UserLogDao(userLogDaoConfig, this);
        healthNewsDao = new HealthNewsDao(healthNewsDaoConfig, this);
        reachedNewsNotificationDao = new ReachedNewsNotificationDao(reachedNewsNotificationDaoConfig, this);
        gamePluginInfoDao = new GamePluginInfoDao(gamePluginInfoDaoConfig, this);
        articleDao = new ArticleDao(articleDaoConfig, this);
        articleReadStatusDao = new ArticleReadStatusDao(articleReadStatusDaoConfig, this);
        mediaDao = new MediaDao(mediaDaoConfig, this);
        kVDao = new KVDao(kVDaoConfig, this);
        lastHourRecommendDao = new LastHourRecommendDao(lastHourRecommendDaoConfig, this);
        videoCostRecordDao = new VideoCostRecordDao(videoCostRecordDaoConfig, this);
        customFunctionDao = new CustomFunctionDao(customFunctionDaoConfig, this);

        // Maps each entity class to its DAO in the base session. This is how session-wide calls
        // such as insert(entity) or load(Class, key) find the DAO for an object's class. An entity
        // class left unregistered makes those calls fail for it.
        registerDao(GamesScore.class, gamesScoreDao);
        registerDao(News.class, newsDao);
        registerDao(NewsChannel.class, newsChannelDao);
        registerDao(User.class, userDao);
        registerDao(Target.class, targetDao);
        registerDao(Monitor.class, monitorDao);
        registerDao(AlarmTable.class, alarmTableDao);
        registerDao(SystemSetting.class, systemSettingDao);
        registerDao(Location.class, locationDao);
        registerDao(CrashLog.class, crashLogDao);
        registerDao(FitnessLevel.class, fitnessLevelDao);
        registerDao(UserLog.class, userLogDao);
        registerDao(HealthNews.class, healthNewsDao);
        registerDao(ReachedNewsNotification.class, reachedNewsNotificationDao);
        registerDao(GamePluginInfo.class, gamePluginInfoDao);
        registerDao(Article.class, articleDao);
        registerDao(ArticleReadStatus.class, articleReadStatusDao);
        registerDao(Media.class, mediaDao);
        registerDao(KV.class, kVDao);
        registerDao(LastHourRecommend.class, lastHourRecommendDao);
        registerDao(VideoCostRecord.class, videoCostRecordDao);
        registerDao(CustomFunction.class, customFunctionDao);
    }
    
    /**
     * Empties the identity scope of every config, so later loads go to the database instead of
     * returning cached objects. Rows in the database are untouched, and entity objects already
     * handed out stay as they are.
     */
    public void clear() {
        gamesScoreDaoConfig.clearIdentityScope();
        newsDaoConfig.clearIdentityScope();
        newsChannelDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        targetDaoConfig.clearIdentityScope();
        monitorDaoConfig.clearIdentityScope();
        alarmTableDaoConfig.clearIdentityScope();
        systemSettingDaoConfig.clearIdentityScope();
        locationDaoConfig.clearIdentityScope();
        crashLogDaoConfig.clearIdentityScope();
        fitnessLevelDaoConfig.clearIdentityScope();
        userLogDaoConfig.clearIdentityScope();
        healthNewsDaoConfig.clearIdentityScope();
        reachedNewsNotificationDaoConfig.clearIdentityScope();
        gamePluginInfoDaoConfig.clearIdentityScope();
        articleDaoConfig.clearIdentityScope();
        articleReadStatusDaoConfig.clearIdentityScope();
        mediaDaoConfig.clearIdentityScope();
        kVDaoConfig.clearIdentityScope();
        lastHourRecommendDaoConfig.clearIdentityScope();
        videoCostRecordDaoConfig.clearIdentityScope();
        customFunctionDaoConfig.clearIdentityScope();
    }

    /**
     * The getters only return the DAOs built in the constructor. None of them creates anything or
     * touches the database.
     */
    public AlarmTableDao getAlarmTableDao() {
        return alarmTableDao;
    }

    public ArticleDao getArticleDao() {
        return articleDao;
    }

    public ArticleReadStatusDao getArticleReadStatusDao() {
        return articleReadStatusDao;
    }

    public CrashLogDao getCrashLogDao() {
        return crashLogDao;
    }

    public CustomFunctionDao getCustomFunctionDao() {
        return customFunctionDao;
    }

    public FitnessLevelDao getFitnessLevelDao() {
        return fitnessLevelDao;
    }

    public GamePluginInfoDao getGamePluginInfoDao() {
        return gamePluginInfoDao;
    }

    public GamesScoreDao getGamesScoreDao() {
        return gamesScoreDao;
    }

    public HealthNewsDao getHealthNewsDao() {
        return healthNewsDao;
    }

    public KVDao getKVDao() {
        return kVDao;
    }

    public LastHourRecommendDao getLastHourRecommendDao() {
        return lastHourRecommendDao;
    }

    public LocationDao getLocationDao() {
        return locationDao;
    }

    public MediaDao getMediaDao() {
        return mediaDao;
    }

    public MonitorDao getMonitorDao() {
        return monitorDao;
    }

    public NewsChannelDao getNewsChannelDao() {
        return newsChannelDao;
    }

    public NewsDao getNewsDao() {
        return newsDao;
    }

    public ReachedNewsNotificationDao getReachedNewsNotificationDao() {
        return reachedNewsNotificationDao;
    }

    public SystemSettingDao getSystemSettingDao() {
        return systemSettingDao;
    }

    public TargetDao getTargetDao() {
        return targetDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public UserLogDao getUserLogDao() {
        return userLogDao;
    }

    /**
     * Like every getter here, it returns the field directly. The result is never null once the
     * constructor has finished, since each DAO field is assigned there.
     */
    public VideoCostRecordDao getVideoCostRecordDao() {
        return videoCostRecordDao;
    }

}
