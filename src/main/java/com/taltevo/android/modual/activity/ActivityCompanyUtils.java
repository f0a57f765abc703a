/*
 * Keeps the list of companies offered for activities: one entry for each cached organization or
 * enterprise scene, followed by companies the user typed in, which are stored as a JSON array in
 * local preferences. getActivityCompanyList merges the two sources. addEntity checks the merged
 * list by name before it appends a new custom company and rewrites the whole stored array.
 */
package com.taltevo.android.modual.activity;

import android.content.Context;
import android.text.TextUtils;

import com.taltevo.android.cache.SceneCache;
import com.taltevo.android.entity.Entity;
import com.taltevo.android.modual.activity.entity.ActivityCompanyEntity;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.enterprise.EnterpriseDTO;
import com.taltevo.rest.organization.OrganizationDTO;
import com.taltevo.rest.ui.user.SceneDTO;
import com.taltevo.rest.user.UserCurrentEntityType;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ActivityCompanyUtils {

    /**
     * Preference key whose value is the JSON array of user-added companies; only addEntity writes
     * it.
     */
    private static final String PREF_KEY_ACTIVITY_CUSTOM_COMPANY = "pref_key_activity_custom_company";

    /**
     * Always returns a new non-null list, so callers can modify it freely; it is empty when
     * nothing is stored or GsonHelper yields null.
     */
    public static ArrayList<ActivityCompanyEntity> getCustomCompanyList(Context context) {
        ArrayList<ActivityCompanyEntity> result = new ArrayList<ActivityCompanyEntity>();

        String json = LocalPreferences.getString(context, PREF_KEY_ACTIVITY_CUSTOM_COMPANY, "");
        // A TypeToken keeps the generic element type, so Gson builds ActivityCompanyEntity objects
        // rather than untyped maps.
        Type cls = new TypeToken<ArrayList<ActivityCompanyEntity>>(){}.getType();
        ArrayList<ActivityCompanyEntity> companies = GsonHelper.fromJson(json, cls);
        if(null == companies){
        }else{
            result.addAll(companies);
        }

        return result;
    }

    /**
     * Scene companies come first and custom ones last, so on a name clash addEntity finds the
     * scene entry first.
     */
    public static ArrayList<ActivityCompanyEntity> getActivityCompanyList(Context context){

        ArrayList<ActivityCompanyEntity> result = new ArrayList<ActivityCompanyEntity>();

        List<SceneDTO> scenes = SceneCache.getAll(context);

        for (SceneDTO sceneDTO : scenes) {
            if(null == sceneDTO){
                continue;
            }

            UserCurrentEntityType type = UserCurrentEntityType.fromCode(sceneDTO.getEntityType());
            // Only ORGANIZATION and ENTERPRISE scenes become companies; every other entity type is
            // skipped.
            switch(type){
                case ORGANIZATION:
                    OrganizationDTO orgDTO = GsonHelper.fromJson(sceneDTO.getEntityContent(), OrganizationDTO.class);
                    Entity entity = Entity.toEntity(orgDTO);
                    ActivityCompanyEntity orgCompany = new  ActivityCompanyEntity(entity.getId(), entity.getDisplayName());
                    result.add(orgCompany);
                    break;
                case ENTERPRISE:
                    EnterpriseDTO entDTO = GsonHelper.fromJson(sceneDTO.getEntityContent(), EnterpriseDTO.class);
                    entity = Entity.toEntity(entDTO);
                    ActivityCompanyEntity entCompany = new ActivityCompanyEntity(entity.getId(), entity.getDisplayName());
                    result.add(entCompany);
                    break;
            }
        }

        result.addAll(getCustomCompanyList(context));

        return result;
    }

    /**
     * Returns 0 for null input. Otherwise returns the id of the first company with exactly the
     * same name (case-sensitive). For example, if stored "Acme" has id 5, adding "Acme" with id 9
     * returns 5 and saves nothing.
     */
    public static long addEntity(Context context, ActivityCompanyEntity activityCompanyEntity) {

        if(null == activityCompanyEntity){
            return 0;
        }

        ArrayList<ActivityCompanyEntity> activityCompanyEntities = getActivityCompanyList(context);
        for (ActivityCompanyEntity companyEntity : activityCompanyEntities) {
            // Null entries and entries with empty names are skipped, so they can never match and
            // getName() is never called on null.
            if (null == companyEntity) {
                continue;
            } else if (TextUtils.isEmpty(companyEntity.getName())) {
                continue;
            }

            if(companyEntity.getName().equals(activityCompanyEntity.getName())){
                return companyEntity.getId();
            }
        }

        // The custom list is read again rather than reusing the merged list, so scene companies
        // are never written into the preference.
        ArrayList<ActivityCompanyEntity> customCompanyList = getCustomCompanyList(context);
        customCompanyList.add(activityCompanyEntity);
        LocalPreferences.saveString(context, PREF_KEY_ACTIVITY_CUSTOM_COMPANY,
                GsonHelper.toJson(customCompanyList));

        return activityCompanyEntity.getId();
    }
}
