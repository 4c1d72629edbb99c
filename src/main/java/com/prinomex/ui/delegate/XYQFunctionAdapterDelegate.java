/*
 * Renders a list item that is itself a List of CustomFunction as a grid of up to two rows of four
 * cells, so at most the first eight functions appear. The delegate claims a list item when its
 * first element is a CustomFunction. bindRows shows the second row and its divider only when there
 * are more than four functions, and bindRow hands each cell its function, or null for an empty
 * slot. Each cell stores its function in its tag, and one shared click listener per holder
 * redirects using that function's pinyin. The delegate also keeps the most recently created holder
 * so that toggleGif can reach an icon from outside the adapter.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.dao.CustomFunction;
import com.prinomex.manager.CustomFunctionManager;
import com.prinomex.manager.NewUserManager;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class XYQFunctionAdapterDelegate extends AdapterDelegate<List<Object>> {
    private LayoutInflater inflater;
    private Activity activity;

    /**
     * Only the latest holder from onCreateViewHolder is kept, and each new holder replaces the
     * previous one. toggleGif acts on this holder alone and does nothing before any holder has
     * been created.
     */
    private ViewHolder cachedHolder;


    public XYQFunctionAdapterDelegate(Activity activity) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        cachedHolder = new ViewHolder(inflater.inflate(R.layout.item_home_custom_fuctions, parent, false),activity);
        return cachedHolder;
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        Object object = items.get(position);

        // A List item is claimed only when its first element is a CustomFunction; any other item
        // type is left to other delegates.
        if (object instanceof List) {
            List<CustomFunction> functions = (List<CustomFunction>) object;

            return functions.get(0) instanceof CustomFunction;
        }

        return false;
    }


    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((ViewHolder) holder).bindRows((List<CustomFunction>) items.get(position));
    }

    /**
     * This is a no-op until onCreateViewHolder has run at least once.
     */
    public void toggleGif(NewUserManager userManager){
        if (cachedHolder!=null){
            cachedHolder.toggleIconGif(userManager);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private Activity activity;

        private View row1;
        private View row2;
        private View divider;
        private View.OnClickListener clickListener;

        /**
         * 绑定一整行
         */
        private void bindRow(View rowView, List<CustomFunction> list, int rowIndex) {
            // Row r binds indices r*4 to r*4+3. With 6 functions, row 1 binds indices 4 and 5, and
            // indices 6 and 7 are past the size, so those cells get null and are hidden.
            int size = list.size();

            for (int i = 0; i < 4; i++) {
                int index = rowIndex * 4 + i;
                CustomFunction function = index >= size ? null : list.get(index);

                bindCell(rowView, i, function);
            }
        }

        /**
         * 绑定一个cell
         */
        private void bindCell(View rowView, int cellIndex, CustomFunction function) {
            // The four cells share three separators, and separator i sits after cell i, so the
            // last cell (index 3) has no separator to toggle.
            int[] cellIds = new int[]{R.id.cell1, R.id.cell2, R.id.cell3, R.id.cell4};

            int[] lineIds = new int[]{R.id.line1, R.id.line2, R.id.line3};

            View cell = rowView.findViewById(cellIds[cellIndex]);

            //显示分隔符
            if (cellIndex <= 2 && null != function) {
                // A separator is shown only when the cell before it holds a function; it is made
                // INVISIBLE otherwise.
                rowView.findViewById(lineIds[cellIndex]).setVisibility(View.VISIBLE);
            } else {
                if (cellIndex <= 2) {
                    rowView.findViewById(lineIds[cellIndex]).setVisibility(View.INVISIBLE);
                }
            }

            //隐藏cell
            if (null == function) {
                // INVISIBLE rather than GONE, so the empty cell still takes its space in the row
                // and the cells beside it do not stretch into it.
                cell.setVisibility(View.INVISIBLE);

                return;
            }

            //显示cell
            Object previous = cell.getTag();
            // The old tag has to be read before this overwrite so the icon check below can compare
            // it with the new function. The new tag is what the click listener reads back.
            cell.setTag(function);
            cell.setVisibility(View.VISIBLE);

            ImageView icon = (ImageView) cell.findViewById(R.id.icon);
            TextView name = (TextView) cell.findViewById(R.id.name);

            // The icon counts as loaded when it already has a drawable whose current state has a
            // ConstantState and the cell last showed the same function; then it is left as is.
            boolean isLoaded = icon.getDrawable() == null ? false : (icon.getDrawable().getCurrent().getConstantState() == null ? false : true);
            isLoaded = isLoaded && previous instanceof CustomFunction
                    && TextUtils.equals(((CustomFunction) previous).getPinyin(), function.getPinyin());

            // A recycled cell keeps its old icon only when that test passes for the same function.
            if (!isLoaded) {
                icon.setImageResource(function.getIcon());
            }
            name.setText(function.getName());

            // The pinyin tag on the name view is what toggleIconGif later searches for with
            // findViewWithTag.
            name.setTag(function.getPinyin());//tag设置拼音

            cell.setOnClickListener(clickListener);
            View pointView = cell.findViewById(R.id.point);
            // The notice dot appears only when getHasNotice is non-empty; a null or empty value
            // hides it with GONE.
            pointView.setVisibility(TextUtils.isEmpty(function.getHasNotice()) ? View.GONE : View.VISIBLE);
        }


        /**
         * 绑定功能列表，一到两行
         */
        private void bindRows(List<CustomFunction> list) {
            int size = list.size();

            // Example: 4 functions keep row 2 and the divider GONE, while 5 functions show row 2
            // with only its first cell filled.
            row2.setVisibility(size <= 4 ? View.GONE : View.VISIBLE);

            //绑定第一行
            bindRow(row1, list, 0);

            //绑定第二行
            if (row2.getVisibility() == View.VISIBLE) {
                divider.setVisibility(View.VISIBLE);

                bindRow(row2, list, 1);
            } else {
                divider.setVisibility(View.GONE);
            }
        }

        private void toggleIconGif(NewUserManager userManager){

            // This looks for the name view whose pinyin tag equals this fixed string. Its parent
            // is that cell, and the cell's icon is handed to the user manager. Nothing happens if
            // no bound cell carries that tag.
            View view = itemView.findViewWithTag("yxq");

            if (view!=null){

                View pView = (View) view.getParent();

                if (pView!=null){
                    View icon = pView.findViewById(R.id.icon);
                    if (icon!=null){
                        userManager.togglePlayGif((ImageView) icon);
                    }
                }
            }
        }


        private ViewHolder(View view,Activity activity) {
            super(view);

            row1 = view.findViewById(R.id.row1);
            row2 = view.findViewById(R.id.row2);
            divider = view.findViewById(R.id.line);

            // One listener is created per holder and shared by all eight cells. It reads the
            // function from the clicked cell's tag at click time, so it always follows the latest
            // bind. activity is assigned after this point but is only read when a click happens.
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pinyin = ((CustomFunction) v.getTag()).getPinyin();

                    CustomFunctionManager.handleRedirect(pinyin,ViewHolder.this.activity);
                }
            };

            this.activity = activity;
        }
    }
}
