package lu.zalrilin.app.api.model

import com.google.gson.annotations.SerializedName

enum class TransactionStatus(private val value: String) {
    /**
     * La transaction montre ce statut lorsqu'un ravitaillement a été effectué et
     * qu'il a été résolu.
     */
    @SerializedName("SUCCESS")
    SUCCESS("SUCCESS"),

    /**
     * La transaction montre ce statut lorsqu'un ravitaillement est entrain de s’
     * effectuer
     */
    @SerializedName("FUELING")
    FUELING("FUELING"),

    /**
     * La transaction montre ce statut lorsque le ravitaillement est a l'état
     * attente de payment.
     */
    @SerializedName("CREATED")
    CREATED("CREATED"),

    /**
     * La transaction montre ce statut lorsque le ravitaillement n'a pas été crée.
     */
    @SerializedName("NOT_CREATED")
    NOT_CREATED("NOT_CREATED"),

    /**
     * La transaction montre ce statut lorsque le ravitaillement a été annulé.
     */
    @SerializedName("CANCELED")
    CANCELED("CANCELED"),

    /**
     * La transaction montre ce statut lorsqu'un ravitaillement a été annulé par
     * l’utilisateur
     */
    @SerializedName("TRANSACTION_CANCELED_BY_USER")
    TRANSACTION_CANCELED_BY_USER("TRANSACTION_CANCELED_BY_USER"),

    /**
     * La transaction montre ce statut lorsqu'un ravitaillement n'a pas été fait car
     * le prépaiment a été échoué.
     */
    @SerializedName("PAYMENT_ERROR")
    PAYMENT_ERROR("PAYMENT_ERROR"),

    /**
     * La transaction montre ce statut lorsqu'un ravitaillement est en attente de
     * que l'utilisateur brancher le véhicule et déverrouiller la pompe.
     */
    @SerializedName("READY_TO_TANK")
    READY_TO_TANK("READY_TO_TANK"),

    /**
     * La transaction montre ce statut lorsqu'un ravitaillement a été annulé parce
     * que la carte n’est pas valide pour faire la transaction.
     */
    @SerializedName("CARD_PREAUTHORIZATION_ERROR")
    CARD_PRE_AUTHORIZATION_ERROR("CARD_PREAUTHORIZATION_ERROR"),

    /**
     * La transaction montre ce statut lorsqu'un ravitaillement a été annulé parce
     * que la pompe est réservée.
     */
    @SerializedName("PUMP_RESERVATION_ERROR")
    PUMP_RESERVATION_ERROR("PUMP_RESERVATION_ERROR"),

    /**
     * La transaction montre ce statut lorsqu'un ravitaillement a été annulé parce
     * que la pompe n'a pas pu être déverrouillée.
     */
    @SerializedName("PUMP_UNLOCKING_ERROR")
    PUMP_UNLOCKING_ERROR("PUMP_UNLOCKING_ERROR"),

    /**
     * La transaction montre ce statut lorsqu'un ravitaillement a été créé, mais la
     * préautorisation des cartes est toujours en attente
     */
    @SerializedName("PREAUTH_PENDING")
    PREAUTH_PENDING("PREAUTH_PENDING")
}
