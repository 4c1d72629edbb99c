/*
 * Shows one recharge entry of a wallet log: an amount label and a trimmed timestamp. isForViewType
 * accepts only BountyLogV2 items whose type equals the activity's recharge constant, so other log
 * types in the same list fall to other delegates. onBindViewHolder hands the item to the holder's
 * bind.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.BountyLogV2;
import com.prinomex.ui.WalletChildPageActivity;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class RechargeListAdapterDelegate
    extends AdapterDelegate<List<Object>> {

  private LayoutInflater inflater;
  private Activity activity;
  public RechargeListAdapterDelegate(Activity activity) {
    this.activity = activity;
    this.inflater = activity.getLayoutInflater();
  }

  public static class ViewHolder
      extends RecyclerView.ViewHolder {

    private TextView timeText;
    private TextView amountText;


    /**
     * In item_manager_recharge_log, text3 holds the amount and text4 holds the time.
     */
    private void bindViews(View view) {
      amountText = view.findViewById(R.id.text3);
      timeText = view.findViewById(R.id.text4);
    }

    private void bind(BountyLogV2 bountyLogV2) {
        // The body is wrapped so a bad record prints a stack trace instead of failing the bind.
        // The amount is set first, so a Timestamp that is null or shorter than 16 characters still
        // updates the amount and leaves the previous time text.
        try{
            itemView.setTag(bountyLogV2);
            amountText.setText("充值￥" + bountyLogV2.Amount);
            // Keeps only the first 16 characters of the stored timestamp string.
            timeText.setText(bountyLogV2.Timestamp.substring(0, 16));
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    private ViewHolder(View view, Activity activity) {
      super(view);
        //绑定item的不同部分控件
      bindViews(view);
    }
  }

  //************以下是基类必须重写的方法**************
  @NonNull
  @Override
  protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
      //绑定item每行的布局
    return new ViewHolder(inflater.inflate(R.layout.item_manager_recharge_log, parent, false), activity);
  }

  //是否对这个位置使用当前的隔代holder处理
  @Override
  protected boolean isForViewType(@NonNull List<Object> items, int position) {
    //返回这个位置是否是BountyLogV2这个类且是充值记录
    Object object = items.get(position);
    // Both conditions are needed: a BountyLogV2 of any other type returns false here and is left
    // for another delegate.
    if (object instanceof BountyLogV2
            && ((BountyLogV2) object).type == WalletChildPageActivity.TYPE_RECHARGE) {
      return true;
    }
    return false;
  }

  //绑定Holder:到了这里就真正的执行数据的绑定了，不过是自定义的
  @Override
  protected void onBindViewHolder(@NonNull List<Object> items, int position,
      @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
      //取出单元格所在的数据
    final BountyLogV2 entity = (BountyLogV2) items.get(position);
      //真正的数据绑定
    ((ViewHolder) holder).bind(entity);
  }
}
