package group.flowbird.mpp.fragments.creditCard

/**
 * Registers a parking card (P-card) through its provider's web form, read back as a bank card's.
 */
class PCardRegistrationFragment : CreditCardRegistrationFragment()
