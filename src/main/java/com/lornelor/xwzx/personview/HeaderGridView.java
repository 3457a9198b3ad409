/*
 * Shows header views as full rows above a GridView's items. Each header is wrapped in a
 * FullWidthContainer kept in headerContainers. setAdapter wraps the caller's adapter in a
 * HeaderViewGridAdapter whenever that list is not empty, and addHeaderView sets the adapter again
 * so the wrapper counts the new header. The wrapper reserves columns() positions per header: the
 * container goes in the first and a FillerView in each of the rest. Every later position goes to
 * the wrapped adapter, shifted back by the number of header cells.
 */
package com.lornelor.xwzx.personview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header views above the items. Each header fills a whole row: it takes
 * numColumns positions (the header cell and numColumns-1 empty cells), so with 3 columns and one
 * header the first item is at position 3. Header positions are not clickable.
 */
public class HeaderGridView extends GridView {
    /**
     * Headers in the order they were added; a header's index is its row, so header row r shows
     * headerContainers.get(r).
     */
    private final List<FrameLayout> headerContainers = new ArrayList<>();
    /**
     * The last value given to setNumColumns; columns() falls back to it while getNumColumns still
     * reports no count, and uses 1 if it is not positive.
     */
    private int requestedNumColumns = 1;

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNumColumns(int numColumns) {
        requestedNumColumns = numColumns;
        super.setNumColumns(numColumns);
    }

    /**
     * Adds a header row; the header shows at once, before any adapter is set.
     */
    public void addHeaderView(View v) {
        FrameLayout container = new FullWidthContainer(getContext());
        container.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        headerContainers.add(container);
        // Unwrapping before setting the adapter again keeps a single wrapper around the caller's
        // adapter instead of nesting a new wrapper around the old one.
        ListAdapter current = getAdapter();
        setAdapter(current instanceof HeaderViewGridAdapter ? ((HeaderViewGridAdapter) current).getWrappedAdapter() : current);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (headerContainers.isEmpty()) {
            super.setAdapter(adapter);
        } else {
            // A null adapter is wrapped too, so the headers show with no items; the wrapper's null
            // checks cover that case.
            super.setAdapter(new HeaderViewGridAdapter(adapter));
        }
    }

    /**
     * Columns per row: the measured count once laid out, the requested one before.
     */
    private int columns() {
        int numColumns = getNumColumns();
        if (numColumns > 0) return numColumns;
        return requestedNumColumns > 0 ? requestedNumColumns : 1;
    }

    /**
     * Holds a header and measures it at the grid's full inner width, not at the column width the
     * grid asks for.
     */
    private class FullWidthContainer extends FrameLayout {
        FullWidthContainer(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Before the grid has a measured width this is 0 or less, and the column spec the grid
            // passed is used unchanged.
            int fullWidth = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
            if (fullWidth > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(fullWidth, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Empty, invisible cell after a header; it takes the header's height, because the grid starts
     * the next row below the last cell of a row.
     */
    private static class FillerView extends View {
        private final View header;

        FillerView(Context context, View header) {
            super(context);
            this.header = header;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Width follows the column spec; height copies whatever the header last measured, so
            // the filler cells of a header row match the header's height.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
        }
    }

    private class HeaderViewGridAdapter extends BaseAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        HeaderViewGridAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        private int headerCells() {
            // For example, 2 headers in 3 columns give 6 header cells, so position 6 is the
            // wrapped adapter's position 0.
            return headerContainers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + (adapter == null ? 0 : adapter.getCount());
        }

        @Override
        public Object getItem(int position) {
            int headerCells = headerCells();
            if (position < headerCells) return null;
            return adapter == null ? null : adapter.getItem(position - headerCells);
        }

        @Override
        public long getItemId(int position) {
            int headerCells = headerCells();
            // Header cells, and any position when there is no wrapped adapter, report id -1.
            if (position < headerCells || adapter == null) return -1;
            return adapter.getItemId(position - headerCells);
        }

        @Override
        public boolean hasStableIds() {
            return adapter != null && adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False because header cells are disabled, which makes the grid ask isEnabled for each
            // position.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int headerCells = headerCells();
            if (position < headerCells) return false;
            return adapter != null && adapter.isEnabled(position - headerCells);
        }

        @Override
        public int getItemViewType(int position) {
            int headerCells = headerCells();
            // The header-or-footer type marks these views as not to be recycled, so a container or
            // filler is never handed back as convertView to the wrapped adapter.
            if (position < headerCells || adapter == null) return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
            return adapter.getItemViewType(position - headerCells);
        }

        @Override
        public int getViewTypeCount() {
            // Headers use the header-or-footer type, which lies outside the counted types, so the
            // count is the wrapped adapter's alone.
            return adapter == null ? 1 : adapter.getViewTypeCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int headerCells = headerCells();
            if (position < headerCells) {
                // With 3 columns, position 4 is in row 4/3 = 1, the second header's row, and in
                // column 4%3 = 1, so it gets a filler; position 3 would return the container
                // itself.
                FrameLayout container = headerContainers.get(position / columns());
                if (position % columns() == 0) return container;
                // A new filler is created each time, since these cells are not recycled.
                return new FillerView(parent.getContext(), container);
            }
            return adapter.getView(position - headerCells, convertView, parent);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Registering with both lets the wrapped adapter's change notifications reach the grid
            // directly.
            super.registerDataSetObserver(observer);
            if (adapter != null) adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            if (adapter != null) adapter.unregisterDataSetObserver(observer);
        }
    }
}
