// Stand-in for the game SDK's HTTP response type: only what the API interfaces need to compile.
package lib.main;

public class HttpResponse {
}
