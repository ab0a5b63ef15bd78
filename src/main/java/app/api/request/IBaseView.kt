/*
 * Empty marker interface that bounds the view type a BasePresenter can attach.
 */
package app.api.request

interface IBaseView {

}
