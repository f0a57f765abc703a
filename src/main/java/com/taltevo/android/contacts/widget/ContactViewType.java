/*
 * Maps a numeric code to a list kind, giving the row view class to build and, for the choosing
 * kinds, the controller class that tracks picks; the other kinds carry null. Single and multi
 * choose kinds share their view and controller classes, so only the constant itself tells them
 * apart.
 */
package com.taltevo.android.contacts.widget;

import com.taltevo.android.contacts.widget.controller.BaseChooseController;
import com.taltevo.android.contacts.widget.view.BaseView;
import com.taltevo.android.contacts.widget.view.EnterpriseContactCheckableView;
import com.taltevo.android.contacts.widget.view.EnterpriseContactView;
import com.taltevo.android.contacts.widget.view.EnterpriseContactWithCallView;
import com.taltevo.android.contacts.widget.view.NeighborCheckableView;
import com.taltevo.android.contacts.widget.view.NeighborView;

/**
 * Kinds of contact lists: the row view each one shows and, for the choosing kinds, the controller
 * that keeps the picked contacts.
 */
public enum ContactViewType {
    /**
     * Codes run 1 to 7 and must stay unique, since fromCode returns the first constant that
     * matches.
     */
    NEIGHBOR(1, NeighborView.class, null),
    ENTERPRISECONTACT(2, EnterpriseContactView.class, null),
    NEIGHBOR_MULTICHOOSE(3, NeighborCheckableView.class, BaseChooseController.class),
    NEIGHBOR_SINGLECHOOSE(4, NeighborCheckableView.class, BaseChooseController.class),
    ENTERPRISECONTACT_MULTICHOOSE(5, EnterpriseContactCheckableView.class, BaseChooseController.class),
    ENTERPRISECONTACT_SINGLECHOOSE(6, EnterpriseContactCheckableView.class, BaseChooseController.class),
    ENTERPRISECONTACT_WITH_CALL(7, EnterpriseContactWithCallView.class, null);

    private final int code;
    private final Class<? extends BaseView> clazz;
    private final Class<? extends BaseChooseController> chooseController;

    ContactViewType(int code, Class<? extends BaseView> clazz, Class<? extends BaseChooseController> chooseController) {
        this.code = code;
        this.clazz = clazz;
        this.chooseController = chooseController;
    }

    public int getCode() {
        return code;
    }

    public Class<? extends BaseView> getClazz() {
        return clazz;
    }

    public Class<? extends BaseChooseController> getChooseController() {
        return chooseController;
    }

    /**
     * An unknown code gives null, not a default kind, so callers must check before reading the
     * view class.
     */
    public static ContactViewType fromCode(int code) {
        for (ContactViewType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
