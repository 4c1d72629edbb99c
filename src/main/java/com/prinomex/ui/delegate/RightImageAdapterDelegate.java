/*
 * Displays an image message sent by the local user in a chat list of QuestionElement items, with
 * sending, failed and ad states and a read-status line. bind sets the state views, starts
 * loadImage and wires the resend button. loadImage fetches the picture through Glide and posts
 * scaleImage to the image view. scaleImage sizes the view within limits set from 150 dp and loads
 * the drawable again with a fit-center mask. The holder reaches its activity only through a
 * SoftReference and skips loading when that reference is cleared or the activity reports being
 * destroyed.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.ElementRightImage;
import com.prinomex.bean.QuestionElement;
import com.prinomex.ccxinterface.CancelMsg;
import com.prinomex.ccxinterface.MsgResend;
import com.prinomex.util.CCXUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.lang.ref.SoftReference;
import java.util.List;

import jp.wasabeef.glide.transformations.MaskTransformation;

public class RightImageAdapterDelegate
    extends AdapterDelegate<List<QuestionElement>> {

  /**
   * Holds only the most recently created holder; getViewHolder returns that one, not the holder
   * for any particular position.
   */
  private RightImageViewHolder viewHolder;

  private LayoutInflater inflater;
  private Activity activity;
  /**
   * Passed to every holder; it receives the elements the user asks to resend.
   */
  private MsgResend resendListener;

  public RightImageAdapterDelegate(Activity activity, MsgResend resendListener) {
    this.activity = activity;
    this.inflater = activity.getLayoutInflater();
    this.resendListener = resendListener;
  }


  //自己定义一个ViewHolder
  public static class RightImageViewHolder
      extends RecyclerView.ViewHolder {
    /**
     * Soft, so the holder does not keep a finished activity reachable; every use reads the
     * reference again and may find null.
     */
    private SoftReference<Activity> activityRef;

    private TextView sendingText;
    private ImageButton resendButton;

    private TextView readStatusText;
    private TextView adText;
    private View tipsView; //图片上正在发送、发送失败等状态提示的容器

    /**
     * Pixel limits for the displayed image; the constructor sets both from 150 dp.
     */
    private int maxWidth;
    private int maxHeight;

    /**
     * Fit-center plus a bubble mask; scaleImage reuses it with a per-image override size.
     */
    private RequestOptions requestOptions;

    private MsgResend resender;

      // 缩放图片并显示
    private void scaleImage(final Drawable resource, final ImageView imageview, final ElementRightImage question) {
      try {
        Activity context = activityRef.get();
        if (context == null) {
          return;
        }
        int w = resource.getIntrinsicWidth(); // 图片宽度
        int h = resource.getIntrinsicHeight();// 图片高度
        ViewGroup.LayoutParams para = imageview.getLayoutParams();

        // A sending image is capped at a quarter of the maximum height.
        int restrainHeight = this.maxHeight / 4;

        //根据状态调整图片的大小
        if (question.getStatus() == 1 && h >= restrainHeight) {// 发送中的图片缩小显示
          float scaleRate = 1f * restrainHeight / (1f * h);
          para.height = (int) (h * scaleRate);// 设置高度
          para.width = (int) (w * scaleRate);// 等比例设置宽度
        }
        //其他情况按最大宽高限制
        else {
            //原图小，不调整
          if (w <= this.maxWidth && h <= this.maxHeight) {
            para.height = h;
            para.width = w;
          } else {
              //宽小于最大宽度，缩放到最大高度
            if(w <=this.maxWidth){
              para.width = w* maxHeight/h;
              para.height = maxHeight;
            } else if(h<=maxHeight){
                //高度小于最大高度则缩放到最大宽度
              para.height = h*maxWidth/w;
              // Wide image with both limits at 400 px: 800 x 200 becomes 400 x 100.
              para.width = maxWidth;
            }else {
              // Both sides too large: 1200 x 800 against 400 px limits gives ratios 3 and 2. The
              // larger ratio, 3, wins, giving 400 x 266 after truncation.
              float scaleRateWidth = 1f * w / maxWidth;
              float scaleRateHeight = 1f * h / maxHeight;
              float scaleRate = Math.max(scaleRateWidth, scaleRateHeight);
              para.height = (int) (h / scaleRate);
              para.width = (int) (w / scaleRate);
            }

          }
        }
        // The view is resized before the load, so the override passed to Glide matches the
        // laid-out size.
        imageview.setLayoutParams(para);
        // Loads the already decoded drawable a second time to apply the mask at the computed size.
        Glide.with(activityRef.get()).load(resource).apply(requestOptions.override(para.width, para.height)).into(imageview);
      } catch (Exception e) {
        // Any failure only prints the stack trace and leaves the view as it was.
        e.printStackTrace();
      }
    }

    /**
     * The element is removed from the list given to bind before the listener resends it.
     */
    private void resendMessage(List<QuestionElement> elements,final ElementRightImage question, View view) {
        elements.remove(question);
        resender.resend(question);
    }

    //状态：0正常，1发送中，2发送失败，4广告
    private void bind(final ElementRightImage question, List<QuestionElement> elements) {
      try {
        int status = question.getStatus();
        itemView.setTag(question);

        // Any non-zero status shows the tips container. Status 3, or any other unlisted value,
        // shows it without changing which of its children are visible.
        tipsView.setVisibility(status == 0 ? View.GONE : View.VISIBLE);

        ViewGroup parent = (ViewGroup) sendingText.getParent();
        // The local takes the second child of the sending text's parent and is the one shown or
        // hidden here. The click listener below goes on the field of the same name.
        View resendButton = parent.getChildAt(1);

        if(status==1){
          sendingText.setVisibility(View.VISIBLE);
          resendButton.setVisibility(View.GONE);
          adText.setVisibility(View.GONE);
        }
        else if(status==2){
          sendingText.setVisibility(View.GONE);
          resendButton.setVisibility(View.VISIBLE);
          adText.setVisibility(View.GONE);
        }
        else if(status==4){
          adText.setVisibility(View.VISIBLE);
          resendButton.setVisibility(View.GONE);
          sendingText.setVisibility(View.GONE);
        }

        loadImage(itemView, question);

        // Set again on every bind so the lambda captures the current element and list, not those
        // bound by a previous use of this holder.
        this.resendButton.setOnClickListener(view -> resendMessage(elements, question, view));
        bindReadStatus(question);
      }catch (Exception e){
        e.printStackTrace();;
      }

    }

    private void bindReadStatus(QuestionElement element) {
      // Visibility, text and color all come from the element itself.
      if (element.needShowReadStatusText()) {
        readStatusText.setVisibility(View.VISIBLE);
        readStatusText.setText(element.getReadStatusText());
        readStatusText.setTextColor(element.getReadStatusColor());
      } else {
        readStatusText.setVisibility(View.GONE);
      }
    }

    public void loadImage(final View view, final ElementRightImage question) {
      // Looked up on each load rather than cached in a field.
      ImageView image = itemView.findViewById(R.id.image);
      // A message with a local bitmap loads from its file path; otherwise it loads from its remote
      // URL.
      String path = question.bitmap != null ? ("file://" + question.path) : question.imageUrl;
      // tag_second supplies the element to the long-press cancel handler set up in the
      // constructor.
      image.setTag(R.id.tag_first, path);
      image.setTag(R.id.tag_second, question);

      Activity context = activityRef.get();
      if(context!=null) {
        // Stops when the activity is a BaseActivity that reports being destroyed, since Glide.with
        // rejects a destroyed activity.
        if(context instanceof BaseActivity && ((BaseActivity)context).isActivityIsDestroyed()){
          return;
        }
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(activityRef.get()).load(path).apply(options)
            .addListener(new RequestListener<Drawable>() {
              @Override public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                // A failed load shows the failure drawable, sized by the same rules as a real
                // image.
                image.post(() -> scaleImage(activityRef.get().getResources().getDrawable(R.drawable.msg_image_load_fail), image, question));
                return false;
              }

              @Override
              public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                  DataSource dataSource, boolean isFirstResource) {
                // A GIF without a first frame is neither sized nor displayed, so the view keeps
                // its previous content.
                if (resource instanceof GifDrawable && ((GifDrawable) resource).getFirstFrame() == null) {
                  // 没有首帧的动图不处理
                }else {
                  //缩放图片并显示
                  image.post(() -> scaleImage(resource, image, question));
                }
                // Returning false lets Glide continue its normal handling; submit() loads without
                // a view target and calls back on its worker thread, so scaleImage is posted to
                // the main thread and displays there.
                return false;
              }
            }).submit();
      }
      
    }

    private RightImageViewHolder(View view, MsgResend resender, Activity activity) {
      super(view);

      this.activityRef = new SoftReference<>(activity);
      this.resender = resender;

      tipsView = view.findViewById(R.id.tips);
      sendingText = view.findViewById(R.id.sending);
      resendButton = view.findViewById(R.id.resend);

      readStatusText = view.findViewById(R.id.readStatus);
      adText = view.findViewById(R.id.ad);

      maxWidth = CCXUtil.dip2px(activity, 150.0F);
      maxHeight = CCXUtil.dip2px(activity, 150.0F);

      requestOptions = RequestOptions.bitmapTransform(new MultiTransformation<>(new FitCenter(),
          new MaskTransformation(R.drawable.icon_msg_right_bg)));

      // A long press cancels through the activity when it implements CancelMsg, using the element
      // that loadImage stored in tag_second. Otherwise the press is not consumed.
      view.findViewById(R.id.image).setOnLongClickListener(new View.OnLongClickListener() {
        @Override public boolean onLongClick(View view) {
          if (activity instanceof CancelMsg) {
            ((CancelMsg) activity).cancel((QuestionElement) view.getTag(R.id.tag_second));
            return true;
          }
          return false;
        }
      });
    }
  }

  //************以下是基类必须重写的方法**************
  @NonNull
  @Override
  protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
      //绑定item每行的布局
    viewHolder = new RightImageViewHolder(inflater.inflate(R.layout.item_right_msg_img, parent, false), resendListener,activity);
    // Overwrites the stored holder each time RecyclerView asks for a new one.
    return viewHolder;
  }


  public RightImageViewHolder getViewHolder(){
    return viewHolder;
  }

  @Override
  protected boolean isForViewType(@NonNull List<QuestionElement> items, int position) {
    // Claims every ElementRightImage in the message list, whatever its status.
    return items.get(position) instanceof ElementRightImage;
  }


  //绑定Holder:到了这里就真正的执行数据的绑定了，不过是自定义的
  @Override
  protected void onBindViewHolder(@NonNull List<QuestionElement> items, int position,
      @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
      //取出单元格所在的数据
    final ElementRightImage entity = (ElementRightImage) items.get(position);
      //真正的数据绑定
    ((RightImageViewHolder) holder).bind(entity,items);
  }
}
