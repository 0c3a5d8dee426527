/*
 * Maps GroupDeviceBean objects to rows of the GROUP_DEVICE_BEAN table through greenDAO's
 * AbstractDao, keyed by a nullable Long id, with each row linking one device MAC to a group id.
 * The same column order (id, deviceMac, groupId) is used by the CREATE TABLE statement, the
 * Properties ordinals, both bindValues overloads and the cursor offsets in readKey and readEntity,
 * so a column change has to be made in all of them together. createTable must run before any row
 * is read or written, and the base class calls the bind and read methods during its inserts,
 * updates and loads.
 */
package com.quavidex.cshine.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quavidex.cshine.bean.GroupDeviceBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GROUP_DEVICE_BEAN".
*/
public class GroupDeviceBeanDao extends AbstractDao<GroupDeviceBean, Long> {

    public static final String TABLENAME = "GROUP_DEVICE_BEAN";

    /**
     * Properties of entity GroupDeviceBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 give each column's cursor position relative to the row offset; only Id
         * is flagged as the primary key, and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceMac = new Property(1, String.class, "deviceMac", false, "DEVICE_MAC");
        public final static Property GroupId = new Property(2, long.class, "groupId", false, "GROUP_ID");
    }


    public GroupDeviceBeanDao(DaoConfig config) {
        super(config);
    }
    
    public GroupDeviceBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_DEVICE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_MAC\" TEXT," + // 1: deviceMac
                "\"GROUP_ID\" INTEGER NOT NULL );"); // 2: groupId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_DEVICE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupDeviceBean entity) {
        // Clearing first leaves every skipped position NULL, so a null id lets AUTOINCREMENT
        // assign the key and a null MAC is stored as NULL rather than as a value left over from
        // the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(2, deviceMac);
        }
        // groupId is a primitive long, so it is always bound, which matches the NOT NULL column.
        stmt.bindLong(3, entity.getGroupId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupDeviceBean entity) {
        // Same positions and null handling as the DatabaseStatement overload, but for the raw
        // Android statement; the two must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(2, deviceMac);
        }
        stmt.bindLong(3, entity.getGroupId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0, and a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GroupDeviceBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order; groupId is read without a null check
        // because its column can never hold NULL.
        GroupDeviceBean entity = new GroupDeviceBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceMac
            cursor.getLong(offset + 2) // groupId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupDeviceBean entity, int offset) {
        // Overwrites all three fields of an existing entity, using the same offsets as the
        // constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupId(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GroupDeviceBean entity, long rowId) {
        // Copies the SQLite row id into the entity after an insert, so later updates address this
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GroupDeviceBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GroupDeviceBean entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows the base class to run update calls for this entity.
        return true;
    }
    
}
