/*
 * Its one constant, USERS, is the type wrap sets and the only type wrapIgnores converts.
 */
package com.taltevo.android.modual.recommend;

public interface RecommendType {
    /** 用户推荐*/
    int USERS = 1 ;
}
