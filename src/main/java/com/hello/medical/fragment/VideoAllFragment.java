/*
 * Hosts four video tabs in a ViewPager and slides an indicator bar under the current tab.
 * onCreateView binds the tab headers and pager, sets the adapter and scroll listener, and then
 * measures the screen so the bar is one quarter of its width. Tapping a header jumps the pager to
 * that index, and paging events keep currentIndex and the bar's left margin in step.
 * VideoPageAdapter builds each page as a VideoFragment whose tabType argument selects its content,
 * and takes the page count and titles from a string array.
 */
package com.hello.medical.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hello.medical.R;

/**
 * 视频首页tab打包容器
 * */
public class VideoAllFragment extends Fragment implements View.OnClickListener {
    private RelativeLayout id_tab_zhuanjia, id_tab_shangquan, id_tab_yiyuan,
            id_tab_yiliao;
    private ImageView mTabLineIv;
    private VideoPageAdapter mAdapter;
    private ViewPager mPageVp;
    /**
     * Index of the last selected page, set in onPageSelected; onPageScrolled uses it to tell which
     * way the user is dragging.
     */
    private int currentIndex;
    /** 屏幕宽度 */
    private int screenWidth;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_all, container,
                false);
        init(view);
        // Must run after init because it resizes mTabLineIv, and it sets screenWidth, which
        // onPageScrolled reads; before this call screenWidth is 0.
        initTabLineWidth();
        return view;
    }

    private void init(View view) {
        id_tab_zhuanjia = (RelativeLayout) view
                .findViewById(R.id.id_tab_zhuanjia);
        id_tab_shangquan = (RelativeLayout) view
                .findViewById(R.id.id_tab_shangquan);
        id_tab_yiyuan = (RelativeLayout) view.findViewById(R.id.id_tab_yiyuan);
        id_tab_yiliao = (RelativeLayout) view.findViewById(R.id.id_tab_yiliao);
        mTabLineIv = (ImageView) view.findViewById(R.id.id_tab_line_iv);
        mPageVp = (ViewPager) view.findViewById(R.id.id_page_vp);
        mPageVp.setOffscreenPageLimit(0);

        id_tab_zhuanjia.setOnClickListener(this);
        id_tab_shangquan.setOnClickListener(this);
        id_tab_yiyuan.setOnClickListener(this);
        id_tab_yiliao.setOnClickListener(this);
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        mAdapter = new VideoPageAdapter(getChildFragmentManager());
        mPageVp.setAdapter(mAdapter);
        
        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
                // position is the page left of the drag and positionOffset the fraction from 0 to
                // 1 toward position + 1. Dragging right from currentIndex adds offset × quarter
                // width, and dragging left subtracts (1 − offset) × quarter. With screenWidth 1080
                // (quarter 270), currentIndex 1, position 0 and offset 0.25 give −0.75 × 270 + 270
                // = 67.5, stored as 67.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
                // Only these six index and position pairs move the bar; any other pair reapplies
                // the leftMargin the bar already had.
                if (currentIndex == 0 && position == 0) {
                    // The base term uses integer division screenWidth / 4 while the offset term
                    // uses a double quarter, so for widths not divisible by 4 the two quarters
                    // differ by a fraction of a pixel.
                    lp.leftMargin = (int) (positionOffset
                            * (screenWidth * 1.0 / 4) + currentIndex
                            * (screenWidth / 4));
                } else if (currentIndex == 1 && position == 0) {
                    lp.leftMargin = (int) (- (1 - positionOffset)
                            * (screenWidth * 1.0 / 4) + currentIndex
                            * (screenWidth / 4));
                } else if (currentIndex == 1 && position == 1) {
                    lp.leftMargin = (int) (positionOffset
                            * (screenWidth * 1.0 / 4) + currentIndex
                            * (screenWidth / 4));
                } else if (currentIndex == 2 && position ==1) {
                    lp.leftMargin = (int) (- (1 - positionOffset)
                            * (screenWidth * 1.0 / 4) + currentIndex
                            * (screenWidth / 4));
                } else if (currentIndex == 2 && position == 2) {
                    lp.leftMargin = (int) (positionOffset
                            * (screenWidth * 1.0 / 4) + currentIndex
                            * (screenWidth / 4));
                } else if (currentIndex == 3 && position == 2) {
                    lp.leftMargin = (int) (- (1 - positionOffset) * 
                            (screenWidth * 1.0 / 4) + currentIndex
                            * (screenWidth / 4));
                }
                // Setting the layout params again requests a new layout, which moves the bar on
                // screen.
                mTabLineIv.setLayoutParams(lp);
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
                
            }
        });
    }

    /**
     * 设置滑动条的宽度为屏幕的1/4
     */
    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // One slot per tab: for example 1080 px wide gives a 270 px bar.
        lp.width = screenWidth / 4;
        mTabLineIv.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.id_tab_zhuanjia:
            // Indices 0 to 3 match the adapter positions; the page change fires onPageScrolled and
            // onPageSelected, which move the bar and update currentIndex.
            mPageVp.setCurrentItem(0);
            break;
        case R.id.id_tab_shangquan:
            mPageVp.setCurrentItem(1);
            break;
        case R.id.id_tab_yiyuan:
            mPageVp.setCurrentItem(2);
            break;
        case R.id.id_tab_yiliao:
            mPageVp.setCurrentItem(3);
            break;
        }
    }

    private class VideoPageAdapter extends FragmentPagerAdapter {
        /**
         * The initialiser runs when init constructs the adapter, while the fragment is attached,
         * so getResources works; the array's length sets both the page count and the titles.
         */
        public String[] dataTabStr = getResources().getStringArray(
                R.array.data_tab_titles);

        public VideoPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Maps page position to the tabType argument: 0 → "1", 1 → "4", 2 → "3", 3 → "15"; any
            // other position keeps the default "1".
            String type = "1";
            Bundle bundle = new Bundle();
            switch (position) {
            case 0:
                type = "1";
                break;
            case 1:
                type = "4";
                break;
            case 2:
                type = "3";
                break;
            case 3:
                type = "15";
                break;
            default:
                break;
            }
            bundle.putString("tabType", type);
            // FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment
            // for that position, so a page is built once and then reused.
            return VideoFragment.newInstance(bundle);
        }

        @Override
        public int getCount() {
            return dataTabStr.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return dataTabStr[position];
        }
    }

}
