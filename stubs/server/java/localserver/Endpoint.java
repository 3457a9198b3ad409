// A stand-in for the app's backend, which can't be had here: one endpoint of the local server.
package localserver;

interface Endpoint {
    Reply handle(Request request);
}
