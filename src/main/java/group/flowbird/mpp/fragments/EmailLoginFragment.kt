/*
 * Concrete subclass of BaseEmailLoginFragment that adds or overrides nothing.
 */
package group.flowbird.mpp.fragments

class EmailLoginFragment : BaseEmailLoginFragment()
