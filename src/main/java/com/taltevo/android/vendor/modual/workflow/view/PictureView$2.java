package com.taltevo.android.vendor.modual.workflow.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

class PictureView$2 extends RecyclerView.ItemDecoration {
    final PictureView pictureView;

    PictureView$2(PictureView view) {
        pictureView = view;
    }

    /**
     * Splits the spacing between neighboring pictures so the gaps look even.
     */
    public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
        super.getItemOffsets(outRect, position, parent);

        //当所有的图片只有4张时
        if (PictureView.access$000(pictureView).size() == 4){
            // Four pictures form a two-by-two grid: each neighbor takes half the spacing, left and
            // right and top and bottom.
            int space = PictureView.access$100(pictureView)/2;
            if (position % 2 == 0){
                outRect.right = space;
            }else{
                outRect.left = space;
            }

            if(position/2 == 0){
                outRect.bottom = space;
            }else{
                outRect.top = space;
            }

        }else{//图片张数不为4时
            // Per-side share of the spacing for a middle column. For example, spacing 12 with 3
            // columns gives 12*2/6 = 4, and edge columns use 8 on their single inner side.
            int spacing = PictureView.access$100(pictureView)*(PictureView.access$200(pictureView) -1)/(PictureView.access$200(pictureView) *2);
            int direction = spacing * 2;

            if(position % PictureView.access$200(pictureView) == 0){//第一列
                outRect.right = direction;
            }else if(position % PictureView.access$200(pictureView) == (PictureView.access$200(pictureView) -1)){//最后一列
                outRect.left = direction;
            }else{
                outRect.left = spacing;
                outRect.right = spacing;
            }

            if(position / PictureView.access$200(pictureView) == 0){//顶行
                if(PictureView.access$000(pictureView).size()>PictureView.access$200(pictureView) *2){//多于两行
                    outRect.bottom = direction;
                }else if(PictureView.access$000(pictureView).size()>PictureView.access$200(pictureView)){//两行
                    outRect.bottom = PictureView.access$100(pictureView)/2;
                }
            }else if(position >= ((PictureView.access$000(pictureView).size()-1)/ PictureView.access$200(pictureView))*PictureView.access$200(pictureView)){//最后一行
                if(PictureView.access$000(pictureView).size() > PictureView.access$200(pictureView) *2){//多于两行
                    outRect.top = direction;
                }else{//2行
                    outRect.top = PictureView.access$100(pictureView)/2;
                }
            }else{//中间行
                outRect.top = spacing;
                outRect.bottom = spacing;
            }
        }
    }
}
