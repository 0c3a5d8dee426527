/*
 * Maps GroupBean objects to the GROUP_BEAN table. The key is a Long id in the "_id" column, which
 * SQLite assigns on insert. bindValues writes parameters 1 to 5 in column order, and the
 * readEntity methods read back from a cursor offset in the same order. After an insert,
 * updateKeyAfterInsert stores the new row id into the entity, so later updates and deletes can
 * find its row. The Properties ordinals, the createTable column order, the bind indexes and the
 * cursor offsets must stay aligned.
 */
package com.quavidex.cshine.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quavidex.cshine.bean.GroupBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GROUP_BEAN".
*/
public class GroupBeanDao extends AbstractDao<GroupBean, Long> {

    public static final String TABLENAME = "GROUP_BEAN";

    /**
     * Properties of entity GroupBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The column is named "_id" rather than ID; true marks it as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupName = new Property(1, String.class, "groupName", false, "GROUP_NAME");
        public final static Property GroupBgIndex = new Property(2, int.class, "groupBgIndex", false, "GROUP_BG_INDEX");
        public final static Property LightEffect = new Property(3, int.class, "lightEffect", false, "LIGHT_EFFECT");
        /**
         * The flag is stored as INTEGER 0 or 1.
         */
        public final static Property IsOpen = new Property(4, boolean.class, "isOpen", false, "IS_OPEN");
    }


    public GroupBeanDao(DaoConfig config) {
        super(config);
    }
    
    public GroupBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so repeating it
        // on an existing table is harmless.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT means SQLite does not reuse the id of a deleted row for a later insert.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GROUP_NAME\" TEXT," + // 1: groupName
                "\"GROUP_BG_INDEX\" INTEGER NOT NULL ," + // 2: groupBgIndex
                "\"LIGHT_EFFECT\" INTEGER NOT NULL ," + // 3: lightEffect
                "\"IS_OPEN\" INTEGER NOT NULL );"); // 4: isOpen
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupBean entity) {
        // Clearing the bindings keeps values from a previously bound entity out of this entity's
        // null fields.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound and becomes NULL; on insert SQLite then picks the next row id
        // for the INTEGER PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }
        // Both ints are widened to long for binding.
        stmt.bindLong(3, entity.getGroupBgIndex());
        stmt.bindLong(4, entity.getLightEffect());
        // true is stored as 1 and false as 0.
        stmt.bindLong(5, entity.getIsOpen() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupBean entity) {
        // This mirrors the DatabaseStatement overload for the platform SQLiteStatement, so both
        // must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }
        stmt.bindLong(3, entity.getGroupBgIndex());
        stmt.bindLong(4, entity.getLightEffect());
        stmt.bindLong(5, entity.getIsOpen() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // An id column that is NULL in the cursor yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GroupBean readEntity(Cursor cursor, int offset) {
        // The arguments follow GroupBean's constructor order: id, name, background index, light
        // effect, open flag. A stored nonzero flag reads back as true.
        GroupBean entity = new GroupBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupName
            cursor.getInt(offset + 2), // groupBgIndex
            cursor.getInt(offset + 3), // lightEffect
            cursor.getShort(offset + 4) != 0 // isOpen
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupBean entity, int offset) {
        // Overwrites every field of an existing object, in the same column order as above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupBgIndex(cursor.getInt(offset + 2));
        entity.setLightEffect(cursor.getInt(offset + 3));
        entity.setIsOpen(cursor.getShort(offset + 4) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GroupBean entity, long rowId) {
        // Example: a group inserted with a null id into an empty table gets row id 1, this sets
        // its id to 1, and hasKey then returns true.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GroupBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GroupBean entity) {
        // Dereferences the entity, so the argument must not be null; a null id means the group has
        // not been inserted yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows updates to existing rows.
        return true;
    }
    
}
