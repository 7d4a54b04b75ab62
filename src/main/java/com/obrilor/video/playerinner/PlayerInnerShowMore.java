package com.obrilor.video.playerinner;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obrilor.common.config.FSAreaConfig;
import com.obrilor.common.entity.SwitchItemEntity;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.play.IPlayCallback;

import java.util.List;

/**
 * The full-screen player's "more" panel: collect, share, download, skip opening/ending and the
 * sleep timer, each handed to the play callback of the screen.
 */
public class PlayerInnerShowMore {
    private Activity mContext;
    private IPlayCallback mPlayCallback;
    private View mView;
    private ViewGroup mParent;
    private List<SwitchItemEntity> mFunctions;
    private TextView mCollectView;
    private TextView mShareView;
    private TextView mDownloadView;
    private CheckBox mJumpView;
    private RadioGroup mTimerGroup;

    public PlayerInnerShowMore(Activity activity, IPlayCallback playCallback) {
        mContext = activity;
        mPlayCallback = playCallback;
    }

    public void setmFunctions(List<SwitchItemEntity> functions) {
        mFunctions = functions;
    }

    public View addViewToParend(ViewGroup parent) {
        if (parent == null) {
            return null;
        }
        mParent = parent;
        if (mView == null) {
            mView = LayoutInflater.from(mContext).inflate(R.layout.player_inner_show_more, parent, false);
            mCollectView = (TextView) mView.findViewById(R.id.inner_more_collect);
            mShareView = (TextView) mView.findViewById(R.id.inner_more_share);
            mDownloadView = (TextView) mView.findViewById(R.id.inner_more_download);
            mJumpView = (CheckBox) mView.findViewById(R.id.inner_more_jump);
            mTimerGroup = (RadioGroup) mView.findViewById(R.id.inner_more_timer);
            mCollectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPlayCallback.addCollection();
                    setCollectState();
                }
            });
            mShareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPlayCallback.setParentView(mParent, IPlayCallback.ParentType.TYPE_SHARE);
                }
            });
            mDownloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPlayCallback.setParentView(mParent, IPlayCallback.ParentType.TYPE_DOWNLOAD);
                }
            });
        }
        // Listeners are set again after the state, so showing the panel changes nothing.
        mJumpView.setOnCheckedChangeListener(null);
        mJumpView.setChecked(mPlayCallback.hasSwitchOn());
        mJumpView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPlayCallback.onSwitchChange(isChecked);
            }
        });
        mTimerGroup.setOnCheckedChangeListener(null);
        mTimerGroup.check(getTimerId(mPlayCallback.getTimerType()));
        mTimerGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mPlayCallback.setTimerType(getTimerType(checkedId));
            }
        });
        setCollectState();
        setFunctionsVisible();
        parent.removeAllViews();
        if (mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        parent.addView(mView);
        return parent;
    }

    public void enableDownloadBtn(boolean enable) {
        if (mDownloadView != null) {
            mDownloadView.setEnabled(enable);
            mDownloadView.setAlpha(enable ? 1f : 0.4f);
        }
    }

    /**
     * Only media have an opening and an ending to skip, so only they show the switch.
     */
    public void setJumpShow() {
        if (mJumpView != null) {
            mJumpView.setVisibility(View.VISIBLE);
        }
    }

    private void setCollectState() {
        mCollectView.setText(mPlayCallback.hasCollected() ? R.string.btn_collection : R.string.btn_no_collection);
    }

    /**
     * A function switch of the item decides, within the region's switches; without switches the
     * region's switches alone decide.
     */
    private void setFunctionsVisible() {
        boolean share = FSAreaConfig.ismAreaShareSwitch();
        boolean like = FSAreaConfig.ismAreaLikeSwitch();
        boolean download = FSAreaConfig.ismAreaDownloadSwitch();
        if (mFunctions != null) {
            for (SwitchItemEntity item : mFunctions) {
                if ("share".equals(item.getCode())) {
                    share = share && item.getSwitch() == 1;
                } else if ("like".equals(item.getCode())) {
                    like = like && item.getSwitch() == 1;
                } else if ("download".equals(item.getCode())) {
                    download = download && item.getSwitch() == 1;
                }
            }
        }
        mShareView.setVisibility(share ? View.VISIBLE : View.GONE);
        mCollectView.setVisibility(like ? View.VISIBLE : View.GONE);
        mDownloadView.setVisibility(download ? View.VISIBLE : View.GONE);
    }

    private int getTimerId(IPlayCallback.TimerType type) {
        if (type == IPlayCallback.TimerType.THIS_PLAYING) {
            return R.id.inner_more_timer_this;
        } else if (type == IPlayCallback.TimerType.HALF_HOUR) {
            return R.id.inner_more_timer_half_hour;
        } else if (type == IPlayCallback.TimerType.ONE_HOUR) {
            return R.id.inner_more_timer_one_hour;
        }
        return R.id.inner_more_timer_close;
    }

    private IPlayCallback.TimerType getTimerType(int checkedId) {
        if (checkedId == R.id.inner_more_timer_this) {
            return IPlayCallback.TimerType.THIS_PLAYING;
        } else if (checkedId == R.id.inner_more_timer_half_hour) {
            return IPlayCallback.TimerType.HALF_HOUR;
        } else if (checkedId == R.id.inner_more_timer_one_hour) {
            return IPlayCallback.TimerType.ONE_HOUR;
        }
        return IPlayCallback.TimerType.TIMER_CLOSE;
    }
}
