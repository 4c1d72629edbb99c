/*
 * Presents clinics in a grid sized to fill the screen, and passes the caller's currentPoint on to
 * a doctors screen. Once the grid has been laid out, the row height is worked out from its height,
 * the adapter is attached and the tip view is resized. Tapping a clinic starts DoctorsActivity_
 * for result with request code 1001. When that screen returns OK, its data is relayed as this
 * activity's result and the activity finishes.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.ui.adapter.FunctionGridAdapter;
import com.prinomex.util.CCXUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@SuppressLint("InflateParams")
@EActivity(R.layout.activity_select_clinic)
public class SelectClinicActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Bean
    FunctionGridAdapter adapter;

    @ViewById
    GridView gridView;

    @Extra
    int currentPoint;

    @ViewById
    View tipView;

    private void updateTipSize() {
        ViewGroup.LayoutParams lp = tipView.getLayoutParams();
        int columnNum = 2;
        // Width excludes padding on both sides and keeps two of three columns: a 900px grid with
        // 30px left padding gives 840, then 840 * 2 / 3 = 560.
        int width = gridView.getWidth() - gridView.getPaddingLeft() * 2;
        width = width * columnNum / 3;

        lp.width = width;
        // The layout params object is changed in place and the tip view is then made visible.
        lp.height = adapter.getRowHeight();

        tipView.setVisibility(View.VISIBLE);
    }

    @AfterViews
    protected void setupViews() {
        initCustomTitleBar(getString(R.string.inquiry_select_clinic), true,
                -1, -1, -1,false);
        // Posting defers the measurement until the grid has been laid out, so getHeight and
        // getWidth are no longer zero.
        gridView.post(new Runnable() {

            @Override
            public void run() {
                adapter.setOnItemClickListener(SelectClinicActivity.this);

                int height = gridView.getHeight() - 2 * gridView.getPaddingTop();
                // Subtracts 4dp in pixels, truncated: a 1000px grid with 20px top padding and
                // density 3 gives 960 - 12 = 948.
                height -= (int) (CCXUtil.getDensity(SelectClinicActivity.this) * 4.0F);
                adapter.updateRowHeight(height);
                gridView.setAdapter(adapter);

                updateTipSize();
            }
        });
        // A transparent selector hides the grid's press highlight.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1001 matches the request code used in onItemClick; other results pass through without
        // closing this screen.
        if (requestCode == 1001 &&
                resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(this, DoctorsActivity_.class);
        intent.putExtra("clinicId", adapter.getItem(position));
        // currentPoint is forwarded unchanged, 0 if the caller did not supply it.
        intent.putExtra("currentPoint", currentPoint);

        startActivityForResult(intent, 1001);
    }
}
