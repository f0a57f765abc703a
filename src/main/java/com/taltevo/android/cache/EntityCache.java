/*
 * Stores Entity records in the CacheProvider's entity table, keyed by entity id together with
 * entity type. build and deConstruct convert between a cursor row read with PROJECTION and the
 * ContentValues used for writes. get, getByEntityType, update, updateAll and delete each build a
 * where clause from the type and id and go through the ContentResolver. updateAll and delete also
 * keep EntityHelper's current entity context in step: the first MEMBER list sets it when its id is
 * 0, and deleting the entity whose id matches it resets it.
 */
package com.taltevo.android.cache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.entity.Entity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.entity.EntityType;
import com.taltevo.android.tools.Utils;
import com.taltevo.rest.user.UserCurrentEntityType;

import java.util.ArrayList;
import java.util.List;

public class EntityCache {

    public static final String KEY_MAIN_ID        = "_id";
    public static final String KEY_ID             = "id";
    public static final String KEY_ENTITY_TYPE    = "entity_type";
    public static final String KEY_DISPLAY_NAME   = "display_name";
    public static final String KEY_AVATAR         = "avatar";
    public static final String KEY_REGION         = "region";
    public static final String KEY_JSON           = "json";

    /**
     * Indexes into a cursor queried with PROJECTION, which lists avatar before display_name. They
     * follow that order, not the order of the KEY_ constants above.
     */
    public static final int _MAIN_ID            = 0;
    public static final int _ID                 = 1;
    public static final int _ENTITY_TYPE        = 2;
    public static final int _AVATAR             = 3;
    public static final int _DISPLAY_NAME       = 4;
    public static final int _REGION             = 5;
    public static final int _JSON               = 6;

    public static final String TABLE_NAME         = "table_entity";

    /**
     * The login_account and table_version columns are not in PROJECTION, and deConstruct never
     * fills them.
     */
    public static final String SQL_CRATE_TABLE    = "create table if not exists " + TABLE_NAME + " ("
                                                        + KEY_MAIN_ID + " integer primary key autoincrement, "
                                                        + KEY_ID + " bigint, "
                                                        + KEY_ENTITY_TYPE + " integer, "
                                                        + KEY_AVATAR + " text, "
                                                        + KEY_DISPLAY_NAME + " text, "
                                                        + KEY_REGION + " text, "
                                                        + KEY_JSON + " text, "
                                                        + "login_account bigint, "
                                                        + "table_version integer"
                                                        + "); ";

    public static final String[] PROJECTION       = new String[] {
            KEY_MAIN_ID,
            KEY_ID,
            KEY_ENTITY_TYPE,
            KEY_AVATAR,
            KEY_DISPLAY_NAME,
            KEY_REGION,
            KEY_JSON
    };

    /**
     * Reads the row the cursor currently points at, so the caller must first move the cursor onto
     * a row. This method does not advance it.
     */
    public static Entity build(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        return new Entity(cursor.getLong(_ID), cursor.getString(_DISPLAY_NAME), cursor.getString(_AVATAR),
                cursor.getString(_REGION), cursor.getInt(_ENTITY_TYPE), cursor.getString(_JSON));
    }

    /**
     * The reverse of build, except that _id is left out because the table assigns it by
     * autoincrement. The entity must not be null.
     */
    public static ContentValues deConstruct(Entity entity) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, entity.getId());
        values.put(KEY_ENTITY_TYPE, entity.getEntityType());
        values.put(KEY_DISPLAY_NAME, entity.getDisplayName());
        values.put(KEY_AVATAR, entity.getAvatar());
        values.put(KEY_REGION, entity.getRegion());
        values.put(KEY_JSON, entity.getEntityJson());
        return values;
    }

    /**
     * Returns only the first matching row, or null when none matches. The context must be
     * non-null.
     */
    public static Entity get(Context context, int entityType, long entityId) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            String where = KEY_ID + " = " + entityId + " AND " + KEY_ENTITY_TYPE + " = " + entityType;
            cursor = resolver.query(CacheProvider.CacheUri.ENTITY, PROJECTION, where, null, null);
            if (null != cursor && cursor.moveToNext()) {
                return build(cursor);
            }
        } finally {
            Utils.close(cursor);
        }
        return null;
    }
    /**
     * As above, with a UserCurrentEntityType code: a community is stored as COMMUNITY, a family,
     * enterprise or organization as MEMBER.
     */
    public static Entity get(Context context, String userEntityType, long entityId) {
        // This is a prefix match: any code starting with the community code counts as a community.
        // A null code falls to MEMBER.
        boolean community = userEntityType != null && userEntityType.startsWith(UserCurrentEntityType.COMMUNITY.getCode());
        return get(context, (community ? EntityType.COMMUNITY : EntityType.MEMBER).getCode(), entityId);
    }

    /**
     * Works as an upsert. If any row already has this id and type, every such row is updated in
     * place; otherwise one row is inserted. The query and the write are separate provider calls,
     * and synchronized stops two callers in this process from both seeing no row and both
     * inserting.
     */
    public synchronized static void update(Context context, Entity entity) {
        if(null == entity)
            return;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        String where = KEY_ID + " = " + entity.getId() + " AND " + KEY_ENTITY_TYPE + " = " + entity.getEntityType();
        try {
            cursor = resolver.query(CacheProvider.CacheUri.ENTITY, PROJECTION, where, null, null);
            if(null != cursor && cursor.getCount() > 0){
                resolver.update(CacheProvider.CacheUri.ENTITY, deConstruct(entity), where, null);
            }else {
                resolver.insert(CacheProvider.CacheUri.ENTITY, EntityCache.deConstruct(entity));
            }
        } finally {
            Utils.close(cursor);
        }
    }
    
	/**
	 * Returns an empty list, never null, when the cursor is null or has no rows. The context must
	 * be non-null.
	 */
	public static List<Entity> getByEntityType(Context context, int entityType) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cur = null;
		List<Entity> entityList = new ArrayList<Entity>();
		try {
			String where = KEY_ENTITY_TYPE + " = " + entityType;
			cur = resolver.query(CacheProvider.CacheUri.ENTITY, PROJECTION, where, null, null);
			if (cur != null) {
				while (cur.moveToNext()) {
					entityList.add(EntityCache.build(cur));
				}
			}
		} finally {
			Utils.close(cur);
		}
		return entityList;
	}

    /**
     * A null or empty list returns at once, so this method cannot clear a type. Otherwise every
     * entity is converted first. The rows and the where clause for the type then go to the
     * provider's "function_cache" call as one bundle.
     */
    public synchronized static void updateAll(Context context, int entityType, List<Entity> entityList) {
        if (null == entityList || entityList.size() == 0) {
            return;
        }
        final ContentResolver resolver = context.getContentResolver();
        ContentValues[] values = new ContentValues[entityList.size()];
        for (int i = 0; i < entityList.size(); i++) {
            values[i] = deConstruct(entityList.get(i));
        }

        final String where = KEY_ENTITY_TYPE + " = " + entityType;
        Bundle bundle = CacheUtil.toBundle(CacheProvider.CacheUri.ENTITY, where, null, values);
        resolver.call(CacheProvider.CacheUri.ENTITY, "function_cache", null, bundle);
        /**
         * 用户更新entity信息后，第一次获取到机构， 需要将机构信息存储起来
         */
        if (entityType == EntityType.MEMBER.getCode()) {
        	long contextId = EntityHelper.getEntityContextId();
        	// The context is filled only when its id is 0, so a context that is already set is
        	// kept. When it is filled, the first entity of the list becomes the context.
        	if (0L == contextId) {
        		EntityHelper.setEntityContext(entityList.get(0));
			}
        }
        
    }

    /**
     * Removes the rows for this type and id. The context check compares the id only, so deleting
     * an entity of any type whose id equals the current context id resets the context through
     * initEntityContext.
     */
    public static void delete(Context context, int entityType, long entityId) {
        final ContentResolver resolver = context.getContentResolver();
        String where = KEY_ENTITY_TYPE + " = " + entityType + " AND " + KEY_ID + " = " + entityId;
        resolver.delete(CacheProvider.CacheUri.ENTITY, where, null);
        if (entityId == EntityHelper.getEntityContextId()) {
        	EntityHelper.initEntityContext();
        }
    }

}
