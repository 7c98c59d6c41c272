/*
 * Fills an amortization list from a list of Fee items, one row per installment showing its number,
 * date, amount and remaining balance. getView reuses recycled rows through a ViewHolder stored as
 * the row's tag, so findViewById runs only when a row is first inflated.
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

public class AmortAdapter extends BaseAdapter {

    private Context mContext;
    private List<Fee> feeArrayList;
    private LayoutInflater mInflater;

    public AmortAdapter(Context mContext, List<Fee> feeArrayList) {
        this.feeArrayList = feeArrayList;
        mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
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
        // The position doubles as the ID, so IDs are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is available to recycle; otherwise the holder saved in
        // its tag already points at the row's text views.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_amortization_item_dialog, null);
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
        return convertView;
    }

    private String getInt(int value) {
        return String.valueOf(value);
    }

    /**
     * The amount is turned into its String form first, so this uses the String overload of
     * Utils.formatMoney.
     */
    private String getDouble(double value) {
        return Utils.formatMoney(String.valueOf(value));
    }

    static class ViewHolder {
        TextView tNumberFee;
        TextView tDate;
        TextView tFee;
        TextView tBalance;
        TextView tColor;
    }
}
