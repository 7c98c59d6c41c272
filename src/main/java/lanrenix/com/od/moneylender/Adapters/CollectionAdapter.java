/*
 * Lists loans due for collection, one row per Loan showing its ID, client name, labeled
 * installment amount and a localized frequency name. The context is kept because the fee label and
 * the frequency names come from string resources on each getView call. Rows are recycled through a
 * ViewHolder stored in the view's tag.
 */
package lanrenix.com.od.moneylender.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import lanrenix.com.od.moneylender.Data.Models.Loan;
import lanrenix.com.od.moneylender.Helpers.Utils;
import lanrenix.com.od.moneylender.R;

import java.util.List;

public class CollectionAdapter extends BaseAdapter {

    private List<Loan> loanArrayList;
    private LayoutInflater mInflater;
    private Context mContext;

    public CollectionAdapter(Context mContext, List<Loan> loans) {
        this.mContext = mContext;
        this.loanArrayList = loans;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return loanArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return loanArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A new row is inflated only when there is nothing to recycle; a recycled row reuses
            // the holder from its tag.
            convertView = mInflater.inflate(R.layout.list_item_collection, null);
            holder = new ViewHolder();
            holder.tLoanID = convertView.findViewById(R.id.tLoanID);
            holder.tName = convertView.findViewById(R.id.tName);
            holder.tFee = convertView.findViewById(R.id.tFee);
            holder.tFrequency = convertView.findViewById(R.id.tFrequency);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tLoanID.setText(getLoanID(loanArrayList.get(position).getLoanID()));
        holder.tName.setText(loanArrayList.get(position).getFullName());
        holder.tFee.setText(getFee(loanArrayList.get(position).getFee()));
        holder.tFrequency.setText(getFrequency(loanArrayList.get(position).getFrequency()));
        return convertView;
    }

    private String getLoanID(int loanID) {
        return String.valueOf(loanID);
    }

    /**
     * Turns a one-letter frequency code into its localized name: D daily, S weekly, Q biweekly, M
     * monthly. Any other code yields an empty string, and a null code makes the String switch
     * throw NullPointerException.
     */
    private String getFrequency(String frequency) {
        String response = "";
        switch (frequency) {
            case "D":
                response = mContext.getResources().getString(R.string.diary_title);
                break;
            case "S":
                response = mContext.getResources().getString(R.string.weekly_title);
                break;
            case "Q":
                response = mContext.getResources().getString(R.string.biweekly_title);
                break;
            case "M":
                response = mContext.getResources().getString(R.string.monthly_title);
                break;
        }
        return response;
    }

    /**
     * Prefixes the formatted amount with the fee label, using the double overload of formatMoney;
     * the result is, for example, the label followed by ": " and 150.0 as formatted by Utils.
     */
    private String getFee(double fee) {
        return mContext.getResources().getString(R.string.fee_title_2) + ": " + Utils.formatMoney(fee);
    }

    private String getAmount(double amount) {
        return mContext.getResources().getString(R.string.amount_title) + ": " + Utils.formatMoney(String.valueOf(amount));
    }

    static class ViewHolder {
        TextView tLoanID;
        TextView tName;
        TextView tFee;
        TextView tFrequency;
    }
}
