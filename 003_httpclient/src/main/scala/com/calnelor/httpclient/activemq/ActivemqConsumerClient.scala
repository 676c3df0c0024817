/*
 * Asks an HTTP service, reachable through several footprints, how many consumers a named queue
 * has. apply builds a pooled flow over the footprints that accepts only 200 OK responses;
 * consumerCount sends one JSON POST through it, keeps the first response, unmarshals it as
 * ConsumerCount and parses its result as an Int, blocking at most waitTime.
 */
package com.calnelor.httpclient.activemq

import java.util.{List => JList}

import akka.NotUsed
import akka.actor.ActorSystem
import akka.http.scaladsl.marshallers.sprayjson.SprayJsonSupport
import akka.http.scaladsl.model._
import akka.http.scaladsl.unmarshalling.Unmarshal
import akka.stream.ActorMaterializer
import akka.stream.scaladsl.{Flow, Sink, Source}
import com.calnelor.httpclient.{Footprint, MultiFootprintHttpConnection}
import spray.json.{DefaultJsonProtocol, JsString, RootJsonFormat}

import scala.collection.JavaConverters._
import scala.concurrent.duration.Duration
import scala.concurrent.{Await, ExecutionContext}
import scala.util.{Success, Try}

case class ConsumerCount(code:String, msg:String, result:String)

/**
  * json support
  */
trait JsonSupport extends SprayJsonSupport with DefaultJsonProtocol {
  implicit val consumerFormat: RootJsonFormat[ConsumerCount] = jsonFormat3(ConsumerCount)
}

class ActivemqConsumerClient (pool:Flow[(HttpRequest, String), (Try[HttpResponse], String), NotUsed],waitTime:Duration)(
  implicit val system: ActorSystem,
  val materializer: ActorMaterializer,
  val executeContext: ExecutionContext ) extends JsonSupport {

  def consumerCount(queueName:String):Int = {

    // JsString.compactPrint quotes and escapes the queue name, so a name like a"b still gives
    // valid JSON: {"name":"a\"b"}.
    val queueRequest: HttpRequest = HttpRequest(HttpMethods.POST, uri = Uri("/consumer/count"))
      .withEntity(HttpEntity(ContentType(MediaTypes.`application/json`), s"""{"name":${JsString(queueName).compactPrint}}"""))

    val resultFuture =
      Source.single(queueRequest -> queueName)
        .via(pool)
        // The first accepted response answers; those of the other hosts are discarded as they
        // arrive, so their pool connections are freed.
        .prefixAndTail(1)
        .map { case (first, rest) => rest.runWith(Sink.foreach(_._1.foreach(_.discardEntityBytes()))); first.head }
        .runWith(Sink.head)
        .map(_._1.get) flatMap { rep =>
        // The body must carry code, msg and result fields; result holds the count as text, so "3"
        // becomes 3.
        Unmarshal(rep.entity).to[ConsumerCount]
      } map(_.result) map(x => Integer.parseInt(x))

    // A timeout, an empty stream, an unmarshal error or a non-numeric result such as "n/a" all end
    // in 0, so 0 can also mean the count is unknown.
    Try(Await.result(resultFuture, waitTime)) getOrElse 0

  }

}

object ActivemqConsumerClient {

  def create(waitTime:Duration, footprint: JList[Footprint])(
    implicit system: ActorSystem,
    materializer: ActorMaterializer,
    executeContext: ExecutionContext): ActivemqConsumerClient = {
    // Converts the Java list and expands it into apply's varargs.
    apply(waitTime, footprint.asScala:_*)
  }

  def apply(waitTime:Duration,footprints: Footprint*)(
    implicit system: ActorSystem,
    materializer: ActorMaterializer,
    executeContext: ExecutionContext): ActivemqConsumerClient ={

    val httpPoolFlow:Flow[(HttpRequest, String),(Try[HttpResponse], String), NotUsed] =
      new MultiFootprintHttpConnection()
        .multiFootprintHostConnectionPool[String](footprints.toSeq, {
        // Only a successful exchange with status 200 counts as accepted.
        case (Success(rep), _) => rep.status == StatusCodes.OK
        // Failed attempts and any other status give false.
        case _ => false
      })

    new ActivemqConsumerClient(httpPoolFlow,waitTime)

  }

}
