package com.example.takemed.model

/**
 * A reminder stored under Usuarios/<uid>/Medicamentos/<cn>. The property names are the names the
 * database stores, which the adapter writes one by one (hora_tomada, pastillas_actuales).
 */
class Recordatorio {
    var medicamento: Medicamento? = null
    // Hours between doses
    var tiempo: Int? = null
    // Time of the last dose, "HH:mm"
    var hora_tomada: String? = null
    var pastillas_actuales: Int? = null
    var pastillas_iniciales: Int? = null
}
