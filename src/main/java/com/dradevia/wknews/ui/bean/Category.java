/*
 * Groups news entries under one name for a flat list, where position 0 is the name and the later
 * positions are the entries.
 */
package com.dradevia.wknews.ui.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类：第0项为分类名，其后为该分类的条目
 */

public class Category {
    private String mCategoryName;
    private List<SpecialReport.ListEntity.NewsEntity> mCategoryItem =new ArrayList<>();

    public Category(String categoryName) {

        this.mCategoryName = categoryName;
    }
    public String getmCategoryName(){

        return mCategoryName;
    }
    public void addItem(SpecialReport.ListEntity.NewsEntity newsEntity){
       mCategoryItem.add(newsEntity);
    }
    /**
     * Position 0 yields the name as a String and any other position yields the entry at
     * position-1; with 2 entries, positions 1 and 2 read indexes 0 and 1, and a negative position
     * makes ArrayList.get throw IndexOutOfBoundsException.
     */
    public Object getItem(int position){
       if(position == 0){
          return mCategoryName;
       }else{
           return mCategoryItem.get(position-1);
       }
    }
    //头部和子布局长度
    public int getItemCount(){
       return mCategoryItem.size() +1;
    }
}
