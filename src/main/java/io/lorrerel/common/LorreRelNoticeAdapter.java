/*
 * Feeds a ViewPager with one ImageView per notice edge, loading each edge's image with Glide
 * behind a spinning placeholder. noticeApp holds either NoticeCountQuery.NoticeApp or
 * NoticeTypeQuery.NoticeApp, and every method branches on which one it is and treats both the same
 * way. Any other type gives zero pages and an empty URL. For each page, the image is chosen first
 * by the device's server language, then by the image flagged default, then as the first image.
 * Taps are forwarded with the page index to the listener, which is read at click time, so it can
 * be set after pages exist.
 */
package io.lorrerel.common;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

public class LorreRelNoticeAdapter extends PagerAdapter {

    private Context context;
    /**
     * Typed as Object so either query result can be passed; its type is only checked when pages
     * are counted or built.
     */
    private Object noticeApp;
    private ImageClickListener listener;

    public LorreRelNoticeAdapter(Context context, Object noticeApp) {
        this.context = context;
        this.noticeApp = noticeApp;
    }

    @Override
    public int getCount() {
        // One page per edge. An incompatible type returns 0, so the pager shows nothing.
        if(noticeApp instanceof NoticeCountQuery.NoticeApp){
            return ((NoticeCountQuery.NoticeApp)noticeApp).edges().size();
        }else if(noticeApp instanceof NoticeTypeQuery.NoticeApp){
            return ((NoticeTypeQuery.NoticeApp)noticeApp).edges().size();
        }else{
            LorreRelLog.e("[indicatorSize] noticeApp incompatible");
            return 0;
        }
    }

    /**
     * Receives the tapped ImageView and the page index it was created for.
     */
    interface ImageClickListener {
        void onClick(View v, int position);
    }

    void setOnImageClickListener(ImageClickListener l) {
        this.listener = l;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int index) {

        ImageView view = new ImageView(context);

        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
        circularProgressDrawable.setColorSchemeColors(Color.WHITE);
        circularProgressDrawable.setStrokeWidth(10f);
        circularProgressDrawable.setCenterRadius(60f);
        // The drawable does not animate by itself, so it is started here; it shows until Glide
        // replaces it with the loaded image.
        circularProgressDrawable.start();

        String imagePath = "";
        // The language comes from the LorreRel singleton's application context, not from this
        // adapter's context.
        String deviceLang = LorreRelLocale.getServerLanguage(LorreRel.getInstance().getApplicationContext());

        try{
            if(noticeApp instanceof NoticeCountQuery.NoticeApp){
                for(NoticeCountQuery.Image image : ((NoticeCountQuery.NoticeApp)noticeApp).edges().get(index).node().image()){
                    // The first image whose lang contains deviceLang wins; null images and null
                    // langs are skipped rather than throwing.
                    if(image != null && image.lang() != null && image.lang().contains(deviceLang)){
                        imagePath = image.value();
                        break;
                    }
                }
                if(TextUtils.isEmpty(imagePath)){
                    for(NoticeCountQuery.Image image : ((NoticeCountQuery.NoticeApp)noticeApp).edges().get(index).node().image()) {
                        // default_() is a boxed Boolean, so it is checked for null before
                        // unboxing.
                        if(image != null && image.default_() != null && image.default_()){
                            imagePath = image.value();
                            break;
                        }
                    }
                }
                if(TextUtils.isEmpty(imagePath)){
                    LorreRelLog.w("Not found Image Url. Use zero index image.");
                    // This is the last resort. If the list is empty, imagePath stays empty and
                    // only the base URL is loaded.
                    if(((NoticeCountQuery.NoticeApp)noticeApp).edges().get(index).node().image().size() > 0){
                        imagePath = ((NoticeCountQuery.NoticeApp)noticeApp).edges().get(index).node().image().get(0).value();
                    }else{
                        LorreRelLog.e("I can not find the image anywhere. Something wrong.");
                    }
                }
            }else if(noticeApp instanceof NoticeTypeQuery.NoticeApp){
                for(NoticeTypeQuery.Image image : ((NoticeTypeQuery.NoticeApp)noticeApp).edges().get(index).node().image()){
                    if(image != null && image.lang() != null && image.lang().contains(deviceLang)){
                        imagePath = image.value();
                        break;
                    }
                }
                if(TextUtils.isEmpty(imagePath)){
                    for(NoticeTypeQuery.Image image : ((NoticeTypeQuery.NoticeApp)noticeApp).edges().get(index).node().image()) {
                        if(image != null && image.default_() != null && image.default_()){
                            imagePath = image.value();
                            break;
                        }
                    }
                }
                if(TextUtils.isEmpty(imagePath)){
                    LorreRelLog.w("Not found Image Url. Use zero index image.");
                    if(((NoticeTypeQuery.NoticeApp)noticeApp).edges().get(index).node().image().size() > 0){
                        imagePath = ((NoticeTypeQuery.NoticeApp)noticeApp).edges().get(index).node().image().get(0).value();
                    }else{
                        LorreRelLog.e("I can not find the image anywhere. Something wrong.");
                    }
                }
            }else{
                LorreRelLog.e("[instantiateItem] noticeApp incompatible");
            }
        }catch (Exception e){
            LorreRelLog.e("Exception occurs while fetching images", e);
        }

        String baseUrl = "";
        if(noticeApp instanceof NoticeCountQuery.NoticeApp) {
            baseUrl = ((NoticeCountQuery.NoticeApp) noticeApp).baseUrl();
        }else if(noticeApp instanceof NoticeTypeQuery.NoticeApp){
            baseUrl = ((NoticeTypeQuery.NoticeApp) noticeApp).baseUrl();
        }else{
            LorreRelLog.e("[baseurl] noticeApp incompatible");
        }

        // The URL is plain concatenation with no separator added: base "B/" and path "p.png" give
        // "B/p.png", while base "B" gives "Bp.png".
        Glide.with(context)
                .load(baseUrl + imagePath)
                .centerCrop()
                .placeholder(circularProgressDrawable)
                .into(view);

        // The view must be both added and returned, because destroyItem and isViewFromObject treat
        // the returned object as the view itself.
        container.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onClick(view, index);
                }
            }
        });
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the ImageView returned by instantiateItem for this position.
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
