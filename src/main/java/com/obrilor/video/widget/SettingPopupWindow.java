/*
 * Popup of per-video actions (praise, collect, not interested, report) that forwards each tap to
 * an ISettingListener and animates the praise and collect icons with a grow-then-shrink pulse. The
 * constructor inflates and binds the layout, dims the host activity window to half alpha and
 * builds four animator sets, and the dismiss listener restores full alpha. Callers pass the video
 * with setVideoInfo, which reads the stored like state, before any action is tapped, since every
 * callback receives videoInfo. dismiss resets both toggles and cancels running animations.
 */
package com.obrilor.video.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.db.db.FSDao;
import com.obrilor.db.db.FSDb;
import com.obrilor.db.db.FSVMISLikeDao;
import com.obrilor.video.fragment.RecommendFragment;
import com.obrilor.video.mobile_lenovo.R;

/**
 * 点赞、收藏、不感兴趣、举报
 */
public class SettingPopupWindow extends PopupWindow implements View.OnClickListener {
    @BindView(R.id.iv_praise)
    protected ImageView mIvPraise;
    @BindView(R.id.tv_praise)
    protected TextView mTvPraise;

    @BindView(R.id.iv_collect)
    protected ImageView mIvCollection;
    @BindView(R.id.tv_collect)
    protected TextView mTvCollection;
    @BindView(R.id.layout_no_interest)
    protected LinearLayout noInterestLayout;

    /**
     * May be null; every callback in onClick is guarded by a null check.
     */
    protected ISettingListener mSettingListener;

    /**
     * An Activity rather than any Context, because backgroundAlpha rewrites its window attributes.
     */
    private final Activity mContext;
    private boolean isPrased;
    /**
     * Only taps set this; no stored collect state is loaded, so it starts false and is cleared
     * again on dismiss.
     */
    private boolean isCollected;

    protected VMISVideoInfo videoInfo;

    public SettingPopupWindow(Activity activity, ISettingListener listener) {
        super(activity);
        mContext = activity;
        // The listener is stored before initView runs, since initView checks its type to hide the
        // not-interested option.
        mSettingListener = listener;
        initView(activity);
        initListeners();
        setClippingEnabled(false);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initView(Context context) {

        View contentView = LayoutInflater.from(context).
                inflate(R.layout.layout_setting_pop, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        update();
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        // Dims the whole activity window as soon as the popup is built, not when it is shown;
        // alpha goes back to 1 on dismiss.
        backgroundAlpha(0.5f);
        // With a RecommendFragment as listener the not-interested row is set to GONE, so it takes
        // no space.
        if (mSettingListener instanceof RecommendFragment) {
            noInterestLayout.setVisibility(View.GONE);
        }

        // The animations target mIvPraise and mIvCollection, so they are built only after
        // ButterKnife has filled those fields.
        initAnims();
    }

    /**
     * Each icon gets a grow set (scale 1 to 1.2) whose end starts a shrink set (1.2 to 1), and the
     * shrink's end writes the filled icon; at 200 ms each, one pulse lasts 400 ms. duration is
     * already 200 here because instance field initializers run before the constructor body that
     * calls this method.
     */
    private void initAnims() {
        ObjectAnimator praiseSmallerXAnim = ObjectAnimator.ofFloat(mIvPraise, "scaleX", 1.2f, 1f);
        ObjectAnimator praiseSmallerYAnim = ObjectAnimator.ofFloat(mIvPraise, "scaleY", 1.2f, 1f);
        mPraiseSmallerAnim = new AnimatorSet();
        mPraiseSmallerAnim.setDuration(duration);
        mPraiseSmallerAnim.setInterpolator(new LinearInterpolator());
        mPraiseSmallerAnim.playTogether(praiseSmallerXAnim, praiseSmallerYAnim);
        mPraiseSmallerAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mIvPraise.setImageResource(R.drawable.ic_praised);
            }
        });

        ObjectAnimator praiseLargerXAnim = ObjectAnimator.ofFloat(mIvPraise, "scaleX", 1f, 1.2f);
        ObjectAnimator praiseLargerYAnim = ObjectAnimator.ofFloat(mIvPraise, "scaleY", 1f, 1.2f);
        mPraiseLargerAnim = new AnimatorSet();
        mPraiseLargerAnim.setDuration(duration);
        mPraiseLargerAnim.setInterpolator(new LinearInterpolator());
        mPraiseLargerAnim.playTogether(praiseLargerXAnim, praiseLargerYAnim);
        mPraiseLargerAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mPraiseSmallerAnim.start();
            }
        });

        ObjectAnimator collectSmallerXAnim = ObjectAnimator.ofFloat(mIvCollection, "scaleX", 1.2f, 1f);
        ObjectAnimator collectSmallerYAnim = ObjectAnimator.ofFloat(mIvCollection, "scaleY", 1.2f, 1f);
        mCollectSmallerAnim = new AnimatorSet();
        mCollectSmallerAnim.setDuration(duration);
        mCollectSmallerAnim.setInterpolator(new LinearInterpolator());
        mCollectSmallerAnim.playTogether(collectSmallerXAnim, collectSmallerYAnim);
        mCollectSmallerAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mIvCollection.setImageResource(R.drawable.ic_collected);
            }
        });

        ObjectAnimator collectLargerXAnim = ObjectAnimator.ofFloat(mIvCollection, "scaleX", 1f, 1.2f);
        ObjectAnimator collectLargerYAnim = ObjectAnimator.ofFloat(mIvCollection, "scaleY", 1f, 1.2f);
        mCollectLargerAnim = new AnimatorSet();
        mCollectLargerAnim.setDuration(duration);
        mCollectLargerAnim.setInterpolator(new LinearInterpolator());
        mCollectLargerAnim.playTogether(collectLargerXAnim, collectLargerYAnim);
        mCollectLargerAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mCollectSmallerAnim.start();
            }
        });
    }

    private final int duration = 200;
    /**
     * Built once in the constructor and reused for every tap, so none is null after construction.
     */
    private AnimatorSet mPraiseLargerAnim;
    private AnimatorSet mPraiseSmallerAnim;
    private AnimatorSet mCollectLargerAnim;
    private AnimatorSet mCollectSmallerAnim;

    private void initListeners() {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }


    private void backgroundAlpha(float bgAlpha) {
        // Changing the returned attributes has no effect until they are passed back through
        // setAttributes.
        final WindowManager.LayoutParams layoutParams = mContext.getWindow().getAttributes();
        layoutParams.alpha = bgAlpha;
        mContext.getWindow().setAttributes(layoutParams);
    }

    public void setVideoInfo(VMISVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        // videoInfo must be non-null, since both its ids are read here; the video counts as liked
        // when either its mis_vid or its video_id is recorded, each looked up with a different
        // flag.
        FSVMISLikeDao mis_like = (FSVMISLikeDao) FSDb.getInstance().open(FSDao.Dao.VMIS_LIKE);
        boolean isLike = mis_like.isLike(videoInfo.getMis_vid(), true) || mis_like.isLike(videoInfo.getVideo_id(), false);
        // A liked video shows the liked text, the praised icon and isPrased = true.
        if (isLike) {
            mTvPraise.setText(mContext.getResources().getString(R.string.btn_interest));
            mIvPraise.setImageResource(R.drawable.ic_praised);
            isPrased = true;
        } else {
            mTvPraise.setText(mContext.getResources().getString(R.string.btn_no_interest));
            mIvPraise.setImageResource(R.drawable.ic_praise);
        }
    }

    @OnClick({R.id.cancel, R.id.layout_praise, R.id.layout_collect, R.id.layout_no_interest, R.id.layout_report})
    @Override
    public void onClick(final View v) {
        // Only the five bound ids are handled; any other id does nothing.
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.layout_praise:
                if (mSettingListener != null) {
                    // The same interest callback fires for praising and un-praising, so the
                    // receiver has to tell the two apart itself.
                    mSettingListener.interest(videoInfo);
                }
                // Cancelling a set also runs its end listener, which may start the shrink set or
                // write the filled icon, so both sets are stopped, grow first, before the icon and
                // text are set below; the values written after the cancels are the ones that stay.
                if (mPraiseLargerAnim != null && mPraiseLargerAnim.isRunning()) {
                    mPraiseLargerAnim.cancel();
                }

                if (mPraiseSmallerAnim != null && mPraiseSmallerAnim.isRunning()) {
                    mPraiseSmallerAnim.cancel();
                }

                // A tap on the praised state reverts at once with no animation; otherwise the
                // praised icon and text are set right away and the pulse plays, its end writing
                // the same praised icon again.
                if (isPrased) {
                    mTvPraise.setText(mContext.getResources().getString(R.string.btn_no_interest));
                    mIvPraise.setImageResource(R.drawable.ic_praise);
                    isPrased = false;
                } else {
                    mTvPraise.setText(mContext.getResources().getString(R.string.btn_interest));
                    mIvPraise.setImageResource(R.drawable.ic_praised);
                    mPraiseLargerAnim.start();
                    isPrased = true;
                }
                break;
            case R.id.layout_collect:
                if (mSettingListener != null) {
                    mSettingListener.collection(videoInfo);
                }
                if (mCollectLargerAnim != null && mCollectLargerAnim.isRunning()) {
                    mCollectLargerAnim.cancel();
                }

                if (mCollectSmallerAnim != null && mCollectSmallerAnim.isRunning()) {
                    mCollectSmallerAnim.cancel();
                }
                // Collect mirrors praise, but with swapped wording: the collected state shows
                // btn_no_collection and the plain state btn_collection.
                if (isCollected) {
                    mTvCollection.setText(mContext.getResources().getString(R.string.btn_collection));
                    mIvCollection.setImageResource(R.drawable.ic_collect);
                    isCollected = false;
                } else {
                    mTvCollection.setText(mContext.getResources().getString(R.string.btn_no_collection));
                    mIvCollection.setImageResource(R.drawable.ic_collected);
                    mCollectLargerAnim.start();
                    isCollected = true;
                }
                break;
            case R.id.layout_no_interest:
                if (mSettingListener != null) {
                    mSettingListener.noInterest(videoInfo);
                }
                // The listener is told first and the popup closes 300 ms later, posted on the
                // tapped view's queue.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 300);


                break;
            case R.id.layout_report:
                if (mSettingListener != null) {
                    mSettingListener.report(videoInfo);
                }
                // Report closes the popup at once after notifying the listener.
                dismiss();
                break;
        }

    }

    // 关闭时重置状态，并取消正在运行的动画
    @Override
    public void dismiss() {
        // super.dismiss runs the dismiss listener set in initListeners, which restores the
        // activity window's alpha to 1.
        super.dismiss();
        isPrased = false;
        isCollected = false;
        // For each icon the grow set is cancelled before its shrink set, because cancelling the
        // grow set starts the shrink through its end listener, which the next check then stops.
        if (mCollectLargerAnim != null && mCollectLargerAnim.isRunning()) {
            mCollectLargerAnim.cancel();
        }

        if (mCollectSmallerAnim != null && mCollectSmallerAnim.isRunning()) {
            mCollectSmallerAnim.cancel();
        }

        if (mPraiseLargerAnim != null && mPraiseLargerAnim.isRunning()) {
            mPraiseLargerAnim.cancel();
        }

        if (mPraiseSmallerAnim != null && mPraiseSmallerAnim.isRunning()) {
            mPraiseSmallerAnim.cancel();
        }
    }

    /**
     * Each callback receives the popup's current videoInfo; onClick calls interest, collection,
     * noInterest and report, while dInterest is not called in this class.
     */
    public interface ISettingListener {
        void interest(VMISVideoInfo videoInfo);

        void dInterest(VMISVideoInfo videoInfo);

        void collection(VMISVideoInfo videoInfo);

        void report(VMISVideoInfo videoInfo);

        void noInterest(VMISVideoInfo videoInfo);
    }
}
