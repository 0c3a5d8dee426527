/*
 * Maps DeviceBean objects to the DEVICE_BEAN table, keyed by the device's MAC string, which the
 * caller supplies rather than the database. Writing goes through bindValues, which fills statement
 * parameters 1 to 4 in column order. Reading goes through readKey and the readEntity methods,
 * which take the same columns from a cursor starting at a given offset. The ordinals in
 * Properties, the column order in createTable, the bind indexes and the cursor offsets must all
 * stay in step. Changing one without the others puts values into the wrong columns.
 */
package com.quavidex.cshine.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quavidex.cshine.bean.DeviceBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DEVICE_BEAN".
*/
public class DeviceBeanDao extends AbstractDao<DeviceBean, String> {

    public static final String TABLENAME = "DEVICE_BEAN";

    /**
     * Properties of entity DeviceBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's position, which matches its cursor offset; true marks
         * the primary key.
         */
        public final static Property DeviceMac = new Property(0, String.class, "deviceMac", true, "DEVICE_MAC");
        public final static Property DeviceName = new Property(1, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property LightEffect = new Property(2, int.class, "lightEffect", false, "LIGHT_EFFECT");
        /**
         * A boolean is stored as INTEGER 0 or 1, because SQLite has no boolean type.
         */
        public final static Property AutoConnect = new Property(3, boolean.class, "autoConnect", false, "AUTO_CONNECT");
    }


    public DeviceBeanDao(DaoConfig config) {
        super(config);
    }
    
    public DeviceBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "DEVICE_BEAN" (...), so
        // running it again on an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_BEAN\" (" + //
                "\"DEVICE_MAC\" TEXT PRIMARY KEY NOT NULL ," + // 0: deviceMac
                "\"DEVICE_NAME\" TEXT," + // 1: deviceName
                "\"LIGHT_EFFECT\" INTEGER NOT NULL ," + // 2: lightEffect
                "\"AUTO_CONNECT\" INTEGER NOT NULL );"); // 3: autoConnect
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceBean entity) {
        // Statements are reused between entities, so clearing first makes a null field stay
        // unbound, which SQLite reads as NULL, instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String deviceMac = entity.getDeviceMac();
        // A null MAC is left unbound and becomes NULL, which the NOT NULL primary key column
        // rejects on insert.
        if (deviceMac != null) {
            stmt.bindString(1, deviceMac);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(2, deviceName);
        }
        stmt.bindLong(3, entity.getLightEffect());
        // true binds 1 and false binds 0, matching how readEntity decodes the column.
        stmt.bindLong(4, entity.getAutoConnect() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceBean entity) {
        // This is the same binding for the platform SQLiteStatement; both overloads must change
        // together.
        stmt.clearBindings();
 
        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(1, deviceMac);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(2, deviceName);
        }
        stmt.bindLong(3, entity.getLightEffect());
        stmt.bindLong(4, entity.getAutoConnect() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, and the key is its first
        // column.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DeviceBean readEntity(Cursor cursor, int offset) {
        // The argument order must match DeviceBean's constructor: mac, name, light effect,
        // auto-connect. A stored 0 reads back as false and any other value as true.
        DeviceBean entity = new DeviceBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // deviceMac
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceName
            cursor.getInt(offset + 2), // lightEffect
            cursor.getShort(offset + 3) != 0 // autoConnect
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DeviceBean entity, int offset) {
        // Refills an existing object in place, reading the columns in the same order as the
        // constructor form above.
        entity.setDeviceMac(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLightEffect(cursor.getInt(offset + 2));
        entity.setAutoConnect(cursor.getShort(offset + 3) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(DeviceBean entity, long rowId) {
        // rowId is ignored because the MAC already is the key, so an insert leaves the entity
        // unchanged.
        return entity.getDeviceMac();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DeviceBean entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getDeviceMac();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DeviceBean entity) {
        // Unlike getKey, this dereferences the entity directly, so it needs a non-null argument.
        return entity.getDeviceMac() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the DAO run updates on existing rows as well as inserts.
        return true;
    }
    
}
