// Stand-in for the maker's ActiveMQ monitoring client, which can't be had: reads a queue's
// attributes from the broker's Jolokia agent. See README.
package com.calnelor.activemq.monitor

import akka.actor.ActorSystem
import akka.http.scaladsl.Http
import akka.http.scaladsl.model._
import akka.http.scaladsl.model.headers.{Authorization, BasicHttpCredentials}
import akka.http.scaladsl.unmarshalling.Unmarshal
import akka.stream.ActorMaterializer
import spray.json._

import scala.collection.JavaConverters._
import scala.concurrent.{ExecutionContext, Future}

/** A queue's MBean of a broker. */
class QueueMbean(val queueName: String) {
  def objectName(brokerName: String): String =
    s"org.apache.activemq:type=Broker,brokerName=$brokerName,destinationType=Queue,destinationName=$queueName"
}

class ActivemqManagerClient(host: String, port: Int, username: String, password: String, brokerName: String)(
  implicit system: ActorSystem, mat: ActorMaterializer, ec: ExecutionContext) {

  /** Jolokia's value map of a read of the attributes; empty when Jolokia answers without one. */
  def readRequestMBean(mbean: QueueMbean, attributes: java.util.List[String]): Future[java.util.Map[String, AnyRef]] = {
    val body = JsObject(
      "type" -> JsString("read"),
      "mbean" -> JsString(mbean.objectName(brokerName)),
      "attribute" -> JsArray(attributes.asScala.map(JsString(_)).toVector))
    val request = HttpRequest(HttpMethods.POST, Uri(s"http://$host:$port/api/jolokia/"),
      List(Authorization(BasicHttpCredentials(username, password))),
      HttpEntity(ContentTypes.`application/json`, body.compactPrint))
    Http().singleRequest(request)
      .flatMap(response => Unmarshal(response.entity).to[String])
      .map(_.parseJson.asJsObject.fields.get("value") match {
        case Some(JsObject(values)) => values.map { case (k, v) => k -> toJava(v) }.asJava
        case _ => new java.util.HashMap[String, AnyRef]()
      })
  }

  private def toJava(value: JsValue): AnyRef = value match {
    case JsNumber(n) => n.bigDecimal
    case JsString(s) => s
    case JsBoolean(b) => java.lang.Boolean.valueOf(b)
    case JsNull => null
    case other => other.compactPrint
  }
}
