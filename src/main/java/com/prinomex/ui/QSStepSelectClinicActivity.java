/*
 * Shows a grid of clinics, lets the user pick one and passes the choice on with the question data
 * to the next step. The adapter is sized and attached only after layout, because its row count
 * depends on the measured grid height. Item clicks store the selected id in the adapter, and next
 * copies it into questionData before launching AskNextStepActivity_.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.AskQuestionData;
import com.prinomex.ui.adapter.FunctionGridAdapter2;
import com.prinomex.util.CCXUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@SuppressLint("InflateParams")
@EActivity(R.layout.activity_qsstep_select_clinic)
public class QSStepSelectClinicActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	@ViewById
	GridView clinicGridView;
	@Bean
	FunctionGridAdapter2 clinicAdapter;
	@ViewById
	View tipView;
	
	@Extra
	public AskQuestionData questionData;

    @AfterViews
    void afterViews() {
        initCustomTitleBar(getString(R.string.inquiry_select_clinic), true, -1, -1, -1, false);

        // Posted so that it runs after the grid has been laid out and getHeight is non-zero. The
        // usable height removes the top padding twice plus 4dp: a 1000px grid with 20px padding at
        // density 2 gives 1000 - 40 - 8 = 952.
        clinicGridView.post(new Runnable() {
            @Override
            public void run() {
                int height = clinicGridView.getHeight() - 2 * clinicGridView.getPaddingTop() - (int)(4 * CCXUtil.getDensity(QSStepSelectClinicActivity.this));
                clinicAdapter.updateRowCount(height);
                clinicGridView.setAdapter(clinicAdapter);
                clinicGridView.setOnItemClickListener(QSStepSelectClinicActivity.this);
                updateTipLayout();
            }
        });

        // A transparent selector, so pressing a cell shows no default highlight; the selected look
        // comes from the adapter instead.
        clinicGridView.setSelector(new ColorDrawable(0));


    }

    /**
     * Sizes the tip to two thirds of the grid's inner width, e.g. (720 - 2*30) * 2 / 3 = 440, and
     * sets its height to the adapter's row count. updateRowCount must have run first.
     */
    private void updateTipLayout() {
        ViewGroup.LayoutParams layoutParams = tipView.getLayoutParams();
        layoutParams.width = (clinicGridView.getWidth() - 2 * clinicGridView.getPaddingLeft()) * 2 / 3;
        layoutParams.height = clinicAdapter.getRowCount();
        tipView.setVisibility(View.VISIBLE);
    }
	
	/**
	 * questionData comes from the launching Intent and carries the earlier answers forward.
	 */
	public void next(View view)
	{
		questionData.selectClinic = clinicAdapter.getSelectedId();
		AskNextStepActivity_.createIntentBuilder(this).withQuestionData(questionData).start();
	}

	/**
	 * The adapter item is an int used as the clinic id. Selecting an item replaces any earlier
	 * selection.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int itemData = clinicAdapter.getItem(position);
		clinicAdapter.setSelectedId(itemData);
	}

}
