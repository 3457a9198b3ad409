package com.lornelor.xwzx.model.mybeans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The news channels (modules). A DataBean is one channel; lists of them go to the channel editor
 * and back as Serializable extras, and they are stored in the channel table.
 */
public class MouldBean {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * One channel: module id, name, module code, place in the user's order and whether the user
     * shows it (selected 1) or not (0). Channels are the same when their module ids are.
     */
    public static class DataBean implements Serializable {

        private int moduleId;
        private String name;
        private String module;
        private int orderId;
        private int selected;

        public int getModuleId() {
            return moduleId;
        }

        public void setModuleId(int moduleId) {
            this.moduleId = moduleId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            return moduleId == ((DataBean) o).moduleId;
        }

        @Override
        public int hashCode() {
            return moduleId;
        }
    }
}
