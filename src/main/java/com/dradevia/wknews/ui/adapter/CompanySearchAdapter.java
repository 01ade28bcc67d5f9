/*
 * Binds a list of CheckInCompany records to list rows that show a round logo, a name, an
 * introduction and a follow toggle. getView reuses rows through a CompanyViewHolder kept in each
 * view's tag, and gives every row's attention TextView a new CompanyAttentionClickListener that
 * carries the current position. That listener calls back through the public
 * onAttentionClickListener field, which callers fill with setOnAttentionClickListener. The list is
 * held by reference, not copied.
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.ui.bean.CheckInCompany;
import com.dradevia.wknews.ui.widget.CircleImageView;

import java.util.List;

public class CompanySearchAdapter extends BaseAdapter {

    /**
     * Public so that CompanyAttentionClickListener can read it in the same package; it stays null
     * until setOnAttentionClickListener is called.
     */
    public OnAttentionClickListener onAttentionClickListener;
    private Context context;
    private LayoutInflater inflater;
    private List<CheckInCompany> companies;


    public interface OnAttentionClickListener{
        void onAttentionClick(int position, TextView textView);
    }

    public void setOnAttentionClickListener(OnAttentionClickListener onAttentionClickListener) {
        this.onAttentionClickListener = onAttentionClickListener;
    }

    public CompanySearchAdapter(Context context, List<CheckInCompany> companies) {
        this.context = context;
        this.companies = companies;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows.
        return companies == null ? 0 : companies.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CompanyViewHolder companyViewHolder;

        // Inflate and look up child views only when no recycled row is offered; a recycled row
        // already carries its holder in its tag.
        if (convertView == null) {
            companyViewHolder = new CompanyViewHolder();
            convertView = inflater.inflate(R.layout.item_search_header_result, null);

            companyViewHolder.logo = (CircleImageView) convertView.findViewById(R.id.header_result_image);
            companyViewHolder.name = (TextView) convertView.findViewById(R.id.header_result_name);
            companyViewHolder.intro = (TextView) convertView.findViewById(R.id.header_result_content);
            companyViewHolder.attention = (TextView) convertView.findViewById(R.id.header_result_attention);

            convertView.setTag(companyViewHolder);
        } else {
            companyViewHolder = (CompanyViewHolder) convertView.getTag();
        }
        // Every field is rebound on each call because a recycled row still shows the previous
        // company's values; the launcher icon is the placeholder while the logo loads.
        ImageLoader2.getInstance().loadWithPlaceholder(context, companyViewHolder.logo, companies.get(position).getLogo(), R.mipmap.ic_launcher);
        companyViewHolder.name.setText(companies.get(position).getName());
        companyViewHolder.intro.setText(companies.get(position).getJianjie());
        // An isugc value of 0 labels the button 关注; any other value labels it 取消.
        if (companies.get(position).getIsugc() == 0) {
            companyViewHolder.attention.setText("关注");
        } else {
            companyViewHolder.attention.setText("取消");
        }
        // A new listener is attached on every bind, so a recycled row reports its current position
        // and not the one it was created for.
        companyViewHolder.attention.setOnClickListener(new CompanyAttentionClickListener(this,position,companyViewHolder));
        return convertView;
    }


    /**
     * Caches the four child views of one row; attention is package-visible because
     * CompanyAttentionClickListener reads it.
     */
    class CompanyViewHolder {
        private CircleImageView logo;
        private TextView name;
        private TextView intro;
        TextView attention;
    }

}
