/*
 * Supplies the data-binding framework's lookups for this module: layout tags to layout ids,
 * binding-resource ids to names, and bindings for inflated views. Both tables are built empty
 * except for id 0 mapped to "_all", so both getDataBinder overloads return null and getLayoutId
 * returns 0. collectDependencies hands the framework the base-adapters mapper as a further source
 * of lookups.
 */
package com.obvanix.app.account;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps a layout id to its minimum required tag count; it is created empty and nothing is put
     * into it, so get returns the default 0 for every layout.
     */
    private final static SparseIntArray requiredTagIds;

    static {
        requiredTagIds = new SparseIntArray(0);
    }

    /**
     * Returns null; it throws only when the layout has a positive required-tag entry and the root
     * view has no tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int
            layoutId) {
        // get minimum tag that should exist
        if (requiredTagIds.get(layoutId) > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int
            layoutId) {
        // A null or empty array returns early, before views[0] is read.
        if (views == null || views.length == 0) {
            return null;
        }
        // get minimum tag that should exist
        if (requiredTagIds.get(layoutId) > 0) {
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // Both a null tag and an unknown tag map to 0; because idsByName is empty, every tag gives
        // 0.
        Integer tmpVal = StringToIdMap.idsByName.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Only id 0 has a name ("_all"); for any other id, SparseArray.get returns null.
        return IdToStringMap.namesById.get(id);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> dependencies = new ArrayList<DataBinderMapper>(1);
        dependencies.add(
                new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return dependencies;
    }

    private static class IdToStringMap {
        private final static SparseArray<String> namesById;

        static {
            namesById = new SparseArray<String>(2);
            namesById.put(0, "_all");
        }
    }

    private static class StringToIdMap {
        private final static HashMap<String, Integer> idsByName;

        static {
            idsByName = new HashMap<String, Integer>(0);
        }
    }
}
