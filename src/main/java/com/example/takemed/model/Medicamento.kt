package com.example.takemed.model

import java.io.Serializable

/**
 * A medication as the medicines registry describes it. It travels in ConfimFragment's
 * "medicamento" argument and is stored inside each reminder, so it is Serializable and has a
 * no-argument constructor.
 */
class Medicamento(
    var cn: String? = null,
    var nombre: String? = null,
    var pactivos: String? = null,
    var fotos: String? = null,
    var prospecto: String? = null
) : Serializable
