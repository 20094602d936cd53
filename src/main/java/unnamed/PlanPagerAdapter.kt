/*
 * Binds each LicensePlan of the fixed list to one page by position. Every page calls the same
 * onClick, and no plan is passed to it. Pages are inflated without attaching to the parent,
 * because RecyclerView attaches them itself.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cu.ticket.reminder.R
import cu.ticket.reminder.models.LicensePlan

/** The pages of the licence screen's plans pager (item_plan_page): badge, name and price; a click runs onClick. */
class PlanPagerAdapter(
    private val plans: List<LicensePlan>,
    private val onClick: () -> Unit,
) : RecyclerView.Adapter<PlanPagerAdapter.PlanPage>() {

    /**
     * requireViewById throws when the layout lacks the id, so a missing view fails when the holder
     * is made, not when it is bound.
     */
    class PlanPage(view: View) : RecyclerView.ViewHolder(view) {
        val badge: TextView = view.requireViewById(R.id.planPageBadge)
        val name: TextView = view.requireViewById(R.id.planPageName)
        val price: TextView = view.requireViewById(R.id.planPagePrice)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanPage =
        PlanPage(LayoutInflater.from(parent.context).inflate(R.layout.item_plan_page, parent, false))

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: PlanPage, position: Int) {
        val plan = plans[position]
        holder.badge.text = plan.badge
        // Visibility is set on every bind because holders are recycled, and a page reused from a
        // badged plan would otherwise keep its badge.
        holder.badge.visibility = if (plan.badge == null) View.GONE else View.VISIBLE
        holder.name.text = plan.name
        // The first dollar sign is literal and the second starts the template, so the text is a
        // dollar sign followed by the price.
        holder.price.text = "$${plan.price}"
        holder.itemView.setOnClickListener { onClick() }
    }

    override fun getItemCount(): Int = plans.size
}
