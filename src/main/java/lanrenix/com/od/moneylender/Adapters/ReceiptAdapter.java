/*
 * Binds Receipt objects to list_item_receipt rows showing the name, the date and four money
 * amounts: capital, interest, late payment and total. getView inflates a row only when no recycled
 * view is given, keeps its TextViews in a ViewHolder set as the tag, and rewrites every text on
 * each call. Dates go through Utils.getDate, and amounts go through the double overload of
 * Utils.formatMoney.
 */
package lanrenix.com.od.moneylender.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import lanrenix.com.od.moneylender.Data.Models.Receipt;
import lanrenix.com.od.moneylender.Helpers.Utils;
import lanrenix.com.od.moneylender.R;

import java.util.List;

public class ReceiptAdapter extends BaseAdapter {

    private List<Receipt> receiptArrayList;
    private LayoutInflater mInflater;

    /**
     * The context is used only to get a LayoutInflater and is not kept, since every text here
     * comes from the receipts and Utils.
     */
    public ReceiptAdapter(Context context, List<Receipt> receipts) {
        receiptArrayList = receipts;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return receiptArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return receiptArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position and follows the slot, not the receipt.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_receipt, null);
            holder = new ViewHolder();
            holder.tName = convertView.findViewById(R.id.tName);
            holder.tDate = convertView.findViewById(R.id.tDate);
            holder.tCapital = convertView.findViewById(R.id.tCapital);
            holder.tInterest = convertView.findViewById(R.id.tInterest);
            holder.tLate = convertView.findViewById(R.id.tLate);
            holder.tAmount = convertView.findViewById(R.id.tAmount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each bind overwrites all six fields, so a recycled row cannot show another receipt's
        // values.
        holder.tName.setText(receiptArrayList.get(position).getFullName());
        holder.tDate.setText(Utils.getDate(receiptArrayList.get(position).getDate()));
        holder.tCapital.setText(Utils.formatMoney(receiptArrayList.get(position).getCapital()));
        holder.tInterest.setText(Utils.formatMoney(receiptArrayList.get(position).getInterest()));
        holder.tLate.setText(Utils.formatMoney(receiptArrayList.get(position).getLatePayment()));
        holder.tAmount.setText(Utils.formatMoney(receiptArrayList.get(position).getAmount()));

        return convertView;
    }

    /**
     * Caches the six TextViews of one row for reuse when the row is recycled.
     */
    static class ViewHolder {
        TextView tName;
        TextView tDate;
        TextView tCapital;
        TextView tInterest;
        TextView tLate;
        TextView tAmount;
    }
}
