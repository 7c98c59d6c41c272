/*
 * Feeds a ListView with one row per ListLoan, inflating list_item_loan_new and filling in the loan
 * id, the name and five money amounts. getView inflates a row only when no recycled view is passed
 * in, and it keeps the row's TextViews in a ViewHolder stored as the view's tag, so findViewById
 * runs only for new rows. Each amount goes through getMoney, which passes the double straight to
 * Utils.formatMoney.
 */
package lanrenix.com.od.moneylender.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import lanrenix.com.od.moneylender.Data.Models.ListLoan;
import lanrenix.com.od.moneylender.Helpers.Utils;
import lanrenix.com.od.moneylender.R;

import java.util.List;

public class ListLoanAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The adapter holds the caller's list itself rather than a copy, so changes to that list
     * appear once the adapter is told its data changed.
     */
    private List<ListLoan> loanArrayList;
    private LayoutInflater mInflater;

    public ListLoanAdapter(Context context, List<ListLoan> loans) {
        mContext = context;
        loanArrayList = loans;
        mInflater = LayoutInflater.from(context);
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
        // The row position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_loan_new, null);
            holder = new ViewHolder();
            holder.tLoanID = convertView.findViewById(R.id.tLoanID);
            holder.tName = convertView.findViewById(R.id.tName);
            holder.tAmount = convertView.findViewById(R.id.tAmount);
            holder.tCapital = convertView.findViewById(R.id.tCapital);
            holder.tInterest = convertView.findViewById(R.id.tInterest);
            holder.tBalance = convertView.findViewById(R.id.tBalance);
            holder.tFee = convertView.findViewById(R.id.tFee);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field is set again on each bind because a recycled row still shows the text of the
        // loan it last displayed.
        holder.tLoanID.setText(getLoanID(loanArrayList.get(position).getLoanID()));
        holder.tName.setText(loanArrayList.get(position).getFullName());
        holder.tAmount.setText(getMoney(loanArrayList.get(position).getAmount()));
        holder.tCapital.setText(getMoney(loanArrayList.get(position).getCapital()));
        holder.tInterest.setText(getMoney(loanArrayList.get(position).getInterest()));
        holder.tBalance.setText(getMoney(loanArrayList.get(position).getBalance()));
        holder.tFee.setText(getMoney(loanArrayList.get(position).getFee()));

        return convertView;
    }

    private String getLoanID(int loanID) {
        return String.valueOf(loanID);
    }

    /**
     * Caches the seven TextViews of one row so that rebinding a recycled row skips the view
     * lookups.
     */
    static class ViewHolder {
        TextView tLoanID;
        TextView tName;
        TextView tAmount;
        TextView tCapital;
        TextView tInterest;
        TextView tBalance;
        TextView tFee;
    }

    private String getMoney(double money) { return Utils.formatMoney(money); }

}
