/*
 * Lists a loan's installments, one row per Fee with its number, date, amount, balance and a color
 * marker for overdue status. Rows are recycled through a ViewHolder kept in the view's tag. The
 * context is kept so the status drawable can be looked up on each bind.
 */
package lanrenix.com.od.moneylender.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import lanrenix.com.od.moneylender.Data.Models.Fee;
import lanrenix.com.od.moneylender.Helpers.Utils;
import lanrenix.com.od.moneylender.R;

import java.util.List;

public class FeeAdapter extends BaseAdapter {

    private Context mContext;
    private List<Fee> feeArrayList;
    private LayoutInflater mInflater;

    public FeeAdapter(Context context, List<Fee> fees) {
        feeArrayList = fees;
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public int getCount() {
        return feeArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return feeArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a newly inflated row needs its views looked up; a recycled row brings its holder in
        // its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_fee_item_dialog, null);
            holder = new ViewHolder();
            holder.tNumberFee = convertView.findViewById(R.id.tNumberFee);
            holder.tDate = convertView.findViewById(R.id.tDate);
            holder.tFee = convertView.findViewById(R.id.tFee);
            holder.tBalance = convertView.findViewById(R.id.tBalance);
            holder.tColor = convertView.findViewById(R.id.tColor);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tNumberFee.setText(getInt(feeArrayList.get(position).getNumber()));
        holder.tDate.setText(Utils.getDate(feeArrayList.get(position).getDate()));
        holder.tFee.setText(getDouble(feeArrayList.get(position).getValue()));
        holder.tBalance.setText(getDouble(feeArrayList.get(position).getBalance()));
        // Any positive number of expired days marks the installment overdue; for example, 3 shows
        // the expired drawable, while 0 or a negative value shows the not-expired one. Both
        // branches set a background, so a recycled row never keeps the previous row's color.
        if(feeArrayList.get(position).getExpiredDays() > 0) {
            holder.tColor.setBackground(mContext.getResources().getDrawable(R.drawable.status_expired));
        } else {
            holder.tColor.setBackground(mContext.getResources().getDrawable(R.drawable.status_not_expired));
        }
        return convertView;
    }

    private String getInt(int value) {
        return String.valueOf(value);
    }

    /**
     * Unlike AmortAdapter, this passes the double straight to the double overload of
     * Utils.formatMoney.
     */
    private String getDouble(double value) {
        return Utils.formatMoney(value);
    }

    static class ViewHolder {
        TextView tNumberFee;
        TextView tDate;
        TextView tFee;
        TextView tBalance;
        TextView tColor;
    }
}
