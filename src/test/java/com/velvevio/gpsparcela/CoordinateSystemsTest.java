/*
 * Checks the app's coordinate converters against proj4j. Each test fills the app's static CRS
 * tables, then works out a point's easting and northing from a PROJ definition. It converts them
 * to WGS84 with the app and back again, and checks both results. The converters share no objects
 * with the test: inputs and outputs pass only through static fields of MainActivity, selected by
 * crsIndex.
 */
package com.velvevio.gpsparcela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

/**
 * The CRS table of pcInitialize through the app's own converters, against the EPSG definitions
 * (computed by proj4j, an independent implementation).
 */
public class CoordinateSystemsTest {

    @Before
    public void setUp() {
        MainActivity.myContext = null;
        // Fills the static CRS tables again before every test, so each test starts from the same
        // table.
        new pcInitialize().Buffers();
    }

    /** Easting, northing of a WGS84 point in the EPSG system given by its PROJ definition. */
    private static double[] epsg(String definition, double lat, double lon) {
        CRSFactory factory = new CRSFactory();
        ProjCoordinate out = new ProjCoordinate();
        // proj4j takes x as longitude and y as latitude, so the WGS84 point is built as (lon, lat)
        // and comes back as (easting, northing).
        new CoordinateTransformFactory().createTransform(
                factory.createFromParameters("WGS84", "+proj=longlat +datum=WGS84 +no_defs"),
                factory.createFromParameters("EPSG", definition)).transform(new ProjCoordinate(lon, lat), out);
        return new double[]{out.x, out.y};
    }

    private static double[] toCrs(int crs, double lat, double lon) {
        // Input goes into static fields, Convert() reads them, and the result is read back from
        // other static fields.
        MainActivity.crsIndex = crs;
        MainActivity.htLatitude = lat;
        MainActivity.htLongitude = lon;
        new ConvertLatLonToCrs().Convert();
        return new double[]{MainActivity.pcLineFieldCoordinate1, MainActivity.pcLineFieldCoordinate2};
    }

    private static double[] toWgs84(int crs, double coordinate1, double coordinate2) {
        MainActivity.crsIndex = crs;
        MainActivity.pcLineFieldCoordinate1 = coordinate1;
        MainActivity.pcLineFieldCoordinate2 = coordinate2;
        new ConvertCrsToLatLon().Convert();
        // crsIndok is the converter's range flag. Checking it here means a point the CRS refuses
        // fails the test before its coordinates are compared.
        assertTrue("in range of CRS " + crs, MainActivity.crsIndok);
        return new double[]{MainActivity.pcLineLatitude, MainActivity.pcLineLongitude};
    }

    /** Converts the EPSG coordinates of a point to WGS84 and back, and checks both against EPSG. */
    private static void roundTrip(int crs, String definition, double lat, double lon, double metres) {
        double[] en = epsg(definition, lat, lon);
        double[] latLon = toWgs84(crs, en[0], en[1]);
        // The tolerance in metres is turned into degrees: about 111000 m to a degree of latitude
        // and about 78000 m to a degree of longitude near these latitudes. For example, 0.01 m
        // allows about 9e-8 degrees of latitude.
        assertEquals(lat, latLon[0], metres / 111000);
        assertEquals(lon, latLon[1], metres / 78000);
        double[] back = toCrs(crs, latLon[0], latLon[1]);
        assertEquals(en[0], back[0], metres);
        assertEquals(en[1], back[1], metres);
    }

    @Test
    public void transverseMercatorCroatiaMatchesEpsg3765() {
        roundTrip(1, "+proj=tmerc +lat_0=0 +lon_0=16.5 +k=0.9999 +x_0=500000 +y_0=0 +ellps=GRS80",
                45.815011, 15.981919, 0.01);
    }

    @Test
    public void gaussKruegerBalkansMatchesEpsg3909WithinTheThreeParameterShift() {
        // Bessel ellipsoid with a three-parameter datum shift, so both sides must apply the same
        // shift to agree within 0.01 m.
        roundTrip(4, "+proj=tmerc +lat_0=0 +lon_0=21 +k=0.9999 +x_0=7500000 +y_0=0 +ellps=bessel"
                + " +towgs84=682,-203,480", 44.786568, 20.448922, 0.01);
    }

    @Test
    public void lambertBelgiumMatchesEpsg3812() {
        roundTrip(17, "+proj=lcc +lat_0=50.797815 +lon_0=4.35921583333333 +lat_1=49.8333333333333"
                + " +lat_2=51.1666666666667 +x_0=649328 +y_0=665262 +ellps=GRS80", 50.846557, 4.351697, 0.01);
    }

    @Test
    public void croatianGeographicCoordinatesAreAcceptedAndOutOfRangeOnesRefused() {
        // Index 25 takes geographic input, which must come back unchanged, hence the zero
        // tolerance.
        double[] latLon = toWgs84(25, 45.815011, 15.981919);
        assertEquals(45.815011, latLon[0], 0);
        assertEquals(15.981919, latLon[1], 0);
        // Only the latitude changes, to 48.2, and crsIndex is still 25 from the call above, so the
        // same CRS now refuses the point.
        MainActivity.pcLineFieldCoordinate1 = 48.2;
        new ConvertCrsToLatLon().Convert();
        assertTrue(!MainActivity.crsIndok);
    }
}
