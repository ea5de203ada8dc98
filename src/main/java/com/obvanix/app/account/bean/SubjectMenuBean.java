package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The subject menu of the home page: the parent subject and its children.
 */
public class SubjectMenuBean implements Serializable {
    public infor parent;
    public List<infor> childs;

    public List<infor> getChilds() {
        return childs;
    }

    /** A menu entry; posted on the EventBus when it is picked. */
    public static class infor implements Serializable {
        public String id;
        public String name;
        public boolean isSelect;

        public infor(String id, String name, boolean isSelect) {
            this.id = id;
            this.name = name;
            this.isSelect = isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
