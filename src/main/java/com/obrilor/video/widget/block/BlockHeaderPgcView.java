/*
 * Header view for a PGC block. It inflates view_block_header_pgc into itself and lets ButterKnife
 * fill the avatar and title fields. ButterKnife also routes clicks on the avatar, title,
 * description, follow text and arrow to onViewClicked.
 */
package com.obrilor.video.widget.block;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.GlideRoundedImageView;

public class BlockHeaderPgcView extends FrameLayout implements ICustomView {

    @BindView(R.id.avatar_image)
    GlideRoundedImageView mAvatarImage;
    @BindView(R.id.title_text)
    TextView mTitleText;

    public BlockHeaderPgcView(@NonNull Context context) {
        super(context);
        // Every constructor calls init, so the layout is inflated however the view is created.
        init(context);
    }

    public BlockHeaderPgcView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BlockHeaderPgcView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void init(Context context) {
        // Inflating with this view as root attaches the layout's children to this FrameLayout.
        // Binding must come after inflation so the ids can be found.
        View view = LayoutInflater.from(context).inflate(R.layout.view_block_header_pgc, this);
        ButterKnife.bind(view, this);
    }

    @OnClick({R.id.avatar_image, R.id.title_text, R.id.desc_text, R.id.add_follow_text, R.id.right_arrow_icon})
    public void onViewClicked(View view) {
        // Dispatches on the clicked view's id; the cases cover the same five ids listed in
        // OnClick.
        switch (view.getId()) {
            case R.id.avatar_image:
                break;
            case R.id.title_text:
                break;
            case R.id.desc_text:
                break;
            case R.id.add_follow_text:
                break;
            case R.id.right_arrow_icon:
                break;
        }
    }
}
