/*
 * Empty class that declares no fields or methods.
 */
package lu.zalrilin.app.api;

public class ApiMarker {
}
