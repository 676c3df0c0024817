// Stand-in for the maker's consumer-count service, which can't be had: answers
// POST /consumer/count {"name":"<queue>"} with the queue's consumer count, read from the broker
// over Jolokia through ActivemqManagerClient. See README.
package com.calnelor.activemq.monitor

import akka.actor.ActorSystem
import akka.http.scaladsl.Http
import akka.http.scaladsl.marshallers.sprayjson.SprayJsonSupport._
import akka.http.scaladsl.server.Directives._
import akka.stream.ActorMaterializer
import spray.json.DefaultJsonProtocol._
import spray.json._

import scala.concurrent.{ExecutionContext, Future}

object ConsumerCountServer {

  def start(port: Int, client: ActivemqManagerClient)(
    implicit system: ActorSystem, mat: ActorMaterializer, ec: ExecutionContext): Future[Http.ServerBinding] = {
    val route = path("consumer" / "count") {
      post {
        entity(as[JsObject]) { body =>
          val queue = body.fields("name").asInstanceOf[JsString].value
          complete(client.readRequestMBean(new QueueMbean(queue), java.util.Collections.singletonList("ConsumerCount")).map { values =>
            Option(values.get("ConsumerCount")) match {
              case Some(count) => JsObject("code" -> JsString("1"), "msg" -> JsString("ok"), "result" -> JsString(count.toString))
              case None => JsObject("code" -> JsString("0"), "msg" -> JsString("no such queue"), "result" -> JsString("-1"))
            }
          })
        }
      }
    }
    Http().bindAndHandle(route, "127.0.0.1", port)
  }

  /** Arguments: port, Jolokia host, Jolokia port, user, password, broker name. */
  def main(args: Array[String]): Unit = {
    implicit val system: ActorSystem = ActorSystem("consumer-count")
    implicit val mat: ActorMaterializer = ActorMaterializer()
    implicit val ec: ExecutionContext = system.dispatcher
    val Array(port, host, jolokiaPort, user, password, broker) = args
    start(port.toInt, new ActivemqManagerClient(host, jolokiaPort.toInt, user, password, broker))
  }
}
