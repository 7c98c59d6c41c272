/*
 * Shows Loan objects as list_item_loan rows but fills in only the id, name, amount, term and
 * frequency, with the amount and term texts carrying their own localized captions. getView
 * inflates a row only for a missing convertView and keeps the five TextViews in a ViewHolder
 * stored as the tag. The balance and caption views in that layout are never written here.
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

public class PlanAdapter extends BaseAdapter {

    private Context mContext;
    private List<Loan> loanArrayList;
    private LayoutInflater mInflater;

    public PlanAdapter(Context context, List<Loan> loans) {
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
        // Positions serve as ids, so an id belongs to a slot in the list, not to a loan.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_loan, null);
            holder = new ViewHolder();
            holder.tLoanID = convertView.findViewById(R.id.tLoanID);
            holder.tName = convertView.findViewById(R.id.tName);
            holder.tAmount = convertView.findViewById(R.id.tAmount);
            holder.tTerm = convertView.findViewById(R.id.tTerm);
            holder.tFrequency = convertView.findViewById(R.id.tFrequency);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All five texts are rewritten on each bind, so a recycled row drops the previous loan's
        // values.
        holder.tLoanID.setText(getLoanID(loanArrayList.get(position).getLoanID()));
        holder.tName.setText(loanArrayList.get(position).getFullName());
        holder.tAmount.setText(getAmount(loanArrayList.get(position).getAmount()));
        holder.tTerm.setText(getTerm(loanArrayList.get(position).getTerm()));
        holder.tFrequency.setText(getFrequency(loanArrayList.get(position).getFrequency()));

        return convertView;
    }

    private String getLoanID(int loanID) {
        return String.valueOf(loanID);
    }

    // Maps the frequency code to its localized label
    private String getFrequency(String code) {
        String frequency = "";
        // Unknown codes yield an empty label, and a null code throws NullPointerException from the
        // String switch.
        switch (code) {
            case "D":
                frequency = mContext.getResources().getString(R.string.diary_title);
                break;
            case "S":
                frequency = mContext.getResources().getString(R.string.weekly_title);
                break;
            case "Q":
                frequency = mContext.getResources().getString(R.string.biweekly_title);
                break;
            case "M":
                frequency = mContext.getResources().getString(R.string.monthly_title);
                break;
        }
        return frequency;
    }

    /**
     * Puts the term_title string, a colon and a space before the number, so a term of 12 ends in
     * ": 12".
     */
    private String getTerm(int term) {
        String termTitle = mContext.getResources().getString(R.string.term_title);
        return termTitle + ": " + term;
    }

    /**
     * Joins amount_title, ": " and the result of the String overload of Utils.formatMoney, so
     * 2500.0 is passed in as "2500.0".
     */
    private String getAmount(double amount) {
        String amountTitle = mContext.getResources().getString(R.string.amount_title);
        return amountTitle + ": " + Utils.formatMoney(String.valueOf(amount));
    }

    /**
     * Holds only the five views that this adapter writes to.
     */
    static class ViewHolder {
        TextView tLoanID;
        TextView tName;
        TextView tAmount;
        TextView tTerm;
        TextView tFrequency;
    }


}
