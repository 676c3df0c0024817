/*
 * Sends each request, paired with a caller's tag, to every listed host and port through one cached
 * Akka HTTP connection pool per host, and emits only the responses the validator accepts.
 * multiFootprintHostConnectionPool builds the per-host workers and multiFootprintFlow wires them
 * into a broadcast-merge graph, so one input can yield zero or several outputs.
 */
package com.calnelor.httpclient

import akka.NotUsed
import akka.actor.ActorSystem
import akka.event.LoggingAdapter
import akka.http.scaladsl.Http
import akka.http.scaladsl.model.{HttpRequest, HttpResponse}
import akka.http.scaladsl.settings.ConnectionPoolSettings
import akka.stream.scaladsl._
import akka.stream._

import scala.concurrent.ExecutionContext
import scala.util.Try

case class Footprint(host: String, port: Int)

class MultiFootprintHttpConnection()(
  implicit val system: ActorSystem, val fm: ActorMaterializer, val execContext: ExecutionContext) {

  def multiFootprintHostConnectionPool[T](
    footprints: Seq[Footprint],
    validator: ((Try[HttpResponse],T)) => Boolean,
    settings: ConnectionPoolSettings = ConnectionPoolSettings(system),
    log: LoggingAdapter = system.log
  )(implicit fm: Materializer): Flow[(HttpRequest, T), (Try[HttpResponse], T), NotUsed] = {
    // The pool's materialized value is mapped to NotUsed so that every worker has the same flow
    // type.
    val workers: Seq[Flow[(HttpRequest, T), (Try[HttpResponse], T), NotUsed]] =
      footprints.map(footprint => {
        Flow[(HttpRequest, T)].log(
          "multi-footprint",
          out => s"${out._2}: Sending request to ${footprint.host}:${footprint.port}"
        )(log)
          .via(Http().cachedHostConnectionPool[T](footprint.host, footprint.port, settings, log)
            .mapMaterializedValue(_ => NotUsed))
      })
    // A response that fails the validator is dropped here, so its entity is discarded to free
    // the pool connection it holds.
    multiFootprintFlow(workers, (out: (Try[HttpResponse], T)) =>
      validator(out) || { out._1.foreach(_.discardEntityBytes()); false })
  }

  // Broadcasts each element to every worker and merges the outputs that pass the validator
  private def multiFootprintFlow[In, Out]
  (workers: Seq[Flow[In, Out, Any]], validator: Out => Boolean) = {
    Flow.fromGraph(GraphDSL.create() { implicit b =>
      import GraphDSL.Implicits._
      // Broadcast emits only when every worker signals demand, so the slowest host paces all of
      // them.
      val broadcast = b.add(Broadcast[In](workers.size))
      val merge = b.add(Merge[Out](workers.size))
      // Rejection happens per worker before the merge, so the merge only sees responses the
      // validator accepted.
      val validFilter = Flow[Out].filter(validator)
      for (worker <- workers) {
        broadcast ~> worker ~> validFilter ~> merge
      }
      FlowShape(broadcast.in, merge.out)
    })
  }
}
