// Stand-in for CIMA, Spain's national medicines registry (its REST API), which can't be reached
// here: a small server on this machine's loopback, on a free port, that answers
// GET <base>medicamento?cn=<code> from the data file beside it (medicamentos.json), and 204 with no
// body for a code it doesn't hold. start() points the app's setting takemed.cima.url at it.
package cima

import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress

object CimaServer {
    fun start(data: File = File("stubs/cima/medicamentos.json")): HttpServer {
        val medicamentos = JsonParser.parseString(data.readText()).asJsonObject
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/cima/rest/medicamento") { exchange ->
            val cn = exchange.requestURI.query.orEmpty().split('&').find { it.startsWith("cn=") }?.substring(3)
            val body = cn?.let { medicamentos.get(it) }?.toString()?.toByteArray()
            if (body == null) {
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_NO_CONTENT, -1)
            } else {
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.size.toLong())
                exchange.responseBody.write(body)
            }
            exchange.close()
        }
        server.start()
        System.setProperty("takemed.cima.url", "http://localhost:${server.address.port}/cima/rest/")
        return server
    }
}
