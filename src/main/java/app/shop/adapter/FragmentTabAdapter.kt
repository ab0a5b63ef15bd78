/*
 * Pages a fixed list of fragments in a ViewPager, adding each fragment to the FragmentManager on
 * first use and hosting its root view in the pager. instantiateItem returns that view as the page
 * key, so isViewFromObject can match by identity.
 */
package app.shop.adapter

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter

class FragmentTabAdapter(
    var fragmentManager: FragmentManager,
    var fragments: List<Fragment>
) : PagerAdapter() {

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Only the view leaves the pager; the fragment stays added, so a later instantiateItem
        // skips the transaction and reattaches the same view.
        container.removeView(fragments.get(position).view)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = fragments[position]
        if (!fragment.isAdded) {
            val transaction = fragmentManager.beginTransaction()

            // add到Activity中
            transaction.add(fragment, fragment.javaClass.simpleName)
            transaction.commit()
            // Runs the add now so the fragment has created its view before requireView below,
            // which throws when there is none.
            fragmentManager.executePendingTransactions()
        }

        // A view that is still attached to a parent is not added to the container again.
        if (fragment.requireView().parent == null) {
            container.addView(fragment.view)
        }

        return fragment.requireView()
    }

}
