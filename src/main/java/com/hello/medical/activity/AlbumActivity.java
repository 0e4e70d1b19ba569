/*
 * Shows a swipeable full-screen gallery of MediaRes items handed over through IntentObjectPool,
 * starting at the index in the "num" extra. GalleryAdapter builds one MatrixImageView per item and
 * loads the local file path when there is one, otherwise the URL. MultiTouchListener sits on the
 * gallery and passes one-finger drags and two-finger pinches to the currently selected image view.
 * It lets the gallery handle a horizontal drag when that image view reports it is at the matching
 * edge.
 */
package com.hello.medical.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hello.medical.BaseActivity;
import com.hello.medical.R;
import com.hello.medical.model.MediaRes;
import com.hello.medical.weight.MatrixImageView;
import com.hello.medical.weight.SingleGallery;
import com.oohla.android.common.intent.IntentObjectPool;

import java.util.ArrayList;

public class AlbumActivity extends BaseActivity
{
    public static final String PARAM_IMG_LIST = "param_imglist";
    public static final String PARAM_CURRENT_POSTION = "param_position";
    public static final String PARAM_SHOW_DELETE_BUTTON = "showDeleteBtn";
    private SingleGallery viewPager;
    private ImageView back;
    private TextView title;
    private ArrayList<MediaRes> imageList;
    private GalleryAdapter adapter;
    private int currentPos;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.album_layout);
        // The list comes from the object pool, not from the extras; the adapter reads it directly
        // for its count and items.
        imageList = (ArrayList<MediaRes>)IntentObjectPool.getObjectExtra(getIntent(), PARAM_IMG_LIST, null);
        // Defaults to 0, the first image, when no index is passed.
        currentPos = getIntent().getIntExtra("num", 0);
        init();
        initData();
    }
    
    private void init()
    {
        viewPager = (SingleGallery)findViewById(R.id.viewPager);
        back = (ImageView)findViewById(R.id.back);
        title = (TextView)findViewById(R.id.title);
        title.setText("相册");
    }
    
    private void initData()
    {
        adapter = new GalleryAdapter();
        viewPager.setAdapter(adapter);
        // Set after the adapter, so the position refers to the loaded list.
        viewPager.setSelection(currentPos);
        viewPager.setOnTouchListener(new MultiTouchListener());
        back.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                finish();
                
            }
        });
    }
    
    private class GalleryAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return imageList.size();
        }
        
        @Override
        public Object getItem(int position)
        {
            return imageList.get(position);
        }
        
        @Override
        public long getItemId(int position)
        {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            MatrixImageView imgView;
            // Reuses a recycled view when the gallery supplies one, and only sets its image again.
            if (convertView == null)
            {
                imgView = new MatrixImageView(mActivity);
            }
            else
            {
                imgView = (MatrixImageView)convertView;
            }
            MediaRes media = imageList.get(position);
            // A local file path takes priority over the remote URL.
            if (media.getFilePath() != null)
            {
                imgView.setImageUrl(media.getFilePath());
            }
            else
            {
                imgView.setImageUrl(media.getUrl());
            }
            return imgView;
        }
    }
    
    /**
     * <p>
     * 图片缩放，拖拽监听器
     * </p>
     * 
     */
    public class MultiTouchListener implements View.OnTouchListener
    {
        /** 不处理拖动时让父控件处理事件 **/
        private final int NONE = 0;
        /** 拖拽 **/
        private final int DRAG = 1;
        /** 缩放 **/
        private final int ZOOM = 2;
        /** 模式 **/
        private int mode = NONE;
        
        private float mStartX = 0;
        
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            // Only the image view on screen reacts; with no view or no drawable, the event goes
            // back to the gallery.
            MatrixImageView imgView = (MatrixImageView)viewPager.getSelectedView();
            if (imgView == null || imgView.getDrawable() == null)
            {
                return false;
            }
            boolean handled = false;
            // Masking removes the pointer index, so a second finger's down or up matches the
            // POINTER cases.
            switch (event.getAction() & MotionEvent.ACTION_MASK)
            {
                case MotionEvent.ACTION_DOWN: // 第一个点
                {
                    // The start x is kept to tell the swipe direction during later moves.
                    mStartX = event.getX();
                    imgView.init(event);
                    mode = DRAG;
                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN: // 第二个点
                {
                    // Records the starting distance between the fingers as the base for zooming.
                    imgView.getOldDist(event);
                    mode = ZOOM;
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                {
                    if (mode == DRAG)
                    {
                        // 滑动方向：正值向左，负值向右
                        float cal = calculate(mStartX, event.getX());
                        // Example: start x 300 and current x 200 give cal 100, a leftward swipe.
                        // If getNext() is true, handled stays false and the gallery pages instead.
                        if (imgView.getNext() && cal > 0 || imgView.getBack() && cal < 0)
                        {
                            break;
                        }
                        imgView.drag(event);
                        imgView.setView();
                        handled = true;
                    }
                    else if (mode == ZOOM)
                    {
                        imgView.zoom(event);
                        imgView.setView();
                        handled = true;
                    }
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                {
                    if (mode != NONE)
                    {
                        // Finishes the gesture with the mode it was in, then redraws.
                        imgView.up(mode);
                        imgView.setView();
                    }
                    // Resetting to NONE keeps later moves from dragging or zooming until a new
                    // down event arrives.
                    mode = NONE;
                    break;
                }
            }
            // Returning false lets the gallery's own touch handling run, for example for paging.
            return handled;

        }
        
        private float calculate(float x1, float x2)
        {
            // Positive when the finger has moved left of its start point.
            return x1 - x2;
        }
    }
}
