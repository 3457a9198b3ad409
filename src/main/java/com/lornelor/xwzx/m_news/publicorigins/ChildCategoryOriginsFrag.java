/*
 * Reuses NormalOriginsFrag's origin list and request for a category that has sub-categories. The
 * parent inflates the two-pane layout that layoutId returns, and this class fills the left list
 * with the children's names. shownCategory points the request at the child at index selected, and
 * a tap stores the new index and reloads at once.
 */
package com.lornelor.xwzx.m_news.publicorigins;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lornelor.xwzx.R;
import com.lornelor.xwzx.model.mybeans.OriginCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * A category with sub-categories: their names on the left, the origins of the chosen one (the
 * first at start) on the right.
 */
public class ChildCategoryOriginsFrag extends NormalOriginsFrag implements AdapterView.OnItemClickListener {
    /**
     * Index into category.getChildren(). The start value 0 assumes the category has at least one
     * child.
     */
    private int selected = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The parent sets category from the arguments here, so this call must come before
        // getChildren is read below.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        List<String> names = new ArrayList<>();
        for (OriginCategory.ResultBean child : category.getChildren()) {
            names.add(child.getSourceMatrixName());
        }
        ListView categoryList = (ListView) view.findViewById(R.id.categorylist);
        categoryList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_activated_1, names));
        // Checks the row at selected so the activated row style marks the current choice.
        categoryList.setItemChecked(selected, true);
        categoryList.setOnItemClickListener(this);
        return view;
    }

    @Override
    protected int layoutId() {
        return R.layout.frag_childcategory_origins;
    }

    @Override
    protected OriginCategory.ResultBean shownCategory() {
        return category.getChildren().get(selected);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Must be set before getOrigins, which reads it through shownCategory.
        selected = position;
        getOrigins();
    }
}
