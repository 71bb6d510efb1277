// Stand-in for the game SDK's HTTP header type: only what the API interfaces need to compile.
package lib.main;

public class HttpHeader {
}
