/*
 * View contract through which a presenter hands loaded address and person lists to a screen.
 */
package app.address.view

import com.velterio.commonlibrary.appdataservice.bean.AddressBean
import com.velterio.commonlibrary.appdataservice.bean.PersonBean
import h.q.a.n.mvp.MvpView

interface AddressPersonView : MvpView {
    fun showAddresses(addresses: ArrayList<AddressBean>)

    fun showPersons(persons: ArrayList<PersonBean>)
}
