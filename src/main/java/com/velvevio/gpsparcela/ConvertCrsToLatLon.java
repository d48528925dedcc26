/*
 * Turns one pair of field coordinates held in MainActivity into latitude and longitude in degrees
 * for the coordinate system chosen by MainActivity.crsIndex. Convert checks that the pair lies
 * strictly inside that system's easting and northing ranges and puts the values into htE and htN
 * in the order the system expects. It then calls one of three inverse projections: a series
 * transverse Mercator on an ellipsoid set by crsFlattening, a Bessel transverse Mercator followed
 * by a seven-parameter datum shift, or a Lambert conic. Each projection leaves its answer in
 * htLatitude and htLongitude, which Convert copies into pcLineLatitude and pcLineLongitude. The
 * outcome goes to MainActivity.crsIndok, and pcLineFieldCoordinatesType records which field came
 * first.
 */
package com.velvevio.gpsparcela;

/**
 * Every input and output is a static field of MainActivity and the class keeps no state of its
 * own, so a fresh instance behaves the same as a reused one.
 */
public class ConvertCrsToLatLon {

    /**
     * When crsIndex has no case here, or either coordinate falls on or outside its bounds,
     * crsIndok ends false and pcLineLatitude and pcLineLongitude keep whatever they held before.
     * The comparisons are strict, so a value equal to a crsRange bound is rejected. Callers should
     * test MainActivity.crsIndok before reading the latitude and longitude.
     */
    public void Convert() {
        //convert coordinates from local Crs to Latitude Longitude
        Boolean crsIndok = false;
        // The reset comes first so that every path ends with 0 (first field is easting or
        // longitude) unless a branch sets 1 (first field is northing or latitude). This includes a
        // rejected pair and case 6, which sets no type itself.
        MainActivity.pcLineFieldCoordinatesType = 0;
        // Each case fixes the field order. Where field 1 is the easting, it is tested against the
        // E range and field 2 against the N range; the swapped cases test field 2 against E and
        // field 1 against N. For example, with crsIndex 3, field 1 = 5100000 and field 2 = 400000
        // give htE = 400000 and htN = 5100000 when both lie inside the ranges.
        switch (MainActivity.crsIndex)
        {
            // This case takes the pair as longitude then latitude and does no conversion.
            case 0:
                // The single & evaluates all four comparisons; for booleans the result matches &&.
                // The accepted pair is used as degrees as it stands.
                if ((MainActivity.pcLineFieldCoordinate1 > MainActivity.crsRangeEmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 < MainActivity.crsRangeEmax[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 > MainActivity.crsRangeNmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 < MainActivity.crsRangeNmax[MainActivity.crsIndex]))
                {
                    MainActivity.pcLineLatitude = MainActivity.pcLineFieldCoordinate2;
                    MainActivity.pcLineLongitude = MainActivity.pcLineFieldCoordinate1;
                    MainActivity.pcLineFieldCoordinatesType = 0;
                    crsIndok = true;
                }
                break;

            case 1:
                if ((MainActivity.pcLineFieldCoordinate1 > MainActivity.crsRangeEmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 < MainActivity.crsRangeEmax[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 > MainActivity.crsRangeNmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 < MainActivity.crsRangeNmax[MainActivity.crsIndex]))
                {
                    // htE and htN must be set before EtrsToGps runs, because it reads them from
                    // MainActivity rather than taking arguments.
                    MainActivity.htE = MainActivity.pcLineFieldCoordinate1;
                    MainActivity.htN = MainActivity.pcLineFieldCoordinate2;
                    MainActivity.pcLineFieldCoordinatesType = 0;
                    EtrsToGps();
                    // The converter only fills htLatitude and htLongitude; these copies move the
                    // answer into pcLineLatitude and pcLineLongitude.
                    MainActivity.pcLineLatitude = MainActivity.htLatitude;
                    MainActivity.pcLineLongitude = MainActivity.htLongitude;
                    crsIndok = true;
                }
                break;

            case 2:
                if ((MainActivity.pcLineFieldCoordinate1 > MainActivity.crsRangeEmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 < MainActivity.crsRangeEmax[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 > MainActivity.crsRangeNmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 < MainActivity.crsRangeNmax[MainActivity.crsIndex]))
                {
                    MainActivity.htE = MainActivity.pcLineFieldCoordinate1;
                    MainActivity.htN = MainActivity.pcLineFieldCoordinate2;
                    MainActivity.pcLineFieldCoordinatesType = 0;
                    EtrsToGps();
                    MainActivity.pcLineLatitude = MainActivity.htLatitude;
                    MainActivity.pcLineLongitude = MainActivity.htLongitude;
                    crsIndok = true;
                }
                break;

            case 3:         // northing given first
                // Field 2 is checked as the easting and field 1 as the northing, matching the swap
                // below.
                if ((MainActivity.pcLineFieldCoordinate2 > MainActivity.crsRangeEmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 < MainActivity.crsRangeEmax[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 > MainActivity.crsRangeNmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 < MainActivity.crsRangeNmax[MainActivity.crsIndex]))
                {
                    MainActivity.htE = MainActivity.pcLineFieldCoordinate2;
                    MainActivity.htN = MainActivity.pcLineFieldCoordinate1;
                    // Type 1 marks that the northing came first in the input pair.
                    MainActivity.pcLineFieldCoordinatesType = 1;
                    EtrsToGps();
                    MainActivity.pcLineLatitude = MainActivity.htLatitude;
                    MainActivity.pcLineLongitude = MainActivity.htLongitude;
                    crsIndok = true;
                }
                break;

            case 4:
                if ((MainActivity.pcLineFieldCoordinate1 > MainActivity.crsRangeEmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 < MainActivity.crsRangeEmax[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 > MainActivity.crsRangeNmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 < MainActivity.crsRangeNmax[MainActivity.crsIndex]))
                {
                    MainActivity.htE = MainActivity.pcLineFieldCoordinate1;
                    MainActivity.htN = MainActivity.pcLineFieldCoordinate2;
                    MainActivity.pcLineFieldCoordinatesType = 0;
                    // Cases 4 and 6 are the only ones in this switch that send the pair to
                    // GaussKrugerToGps, which picks its datum shift by crsIndex.
                    GaussKrugerToGps();
                    MainActivity.pcLineLatitude = MainActivity.htLatitude;
                    MainActivity.pcLineLongitude = MainActivity.htLongitude;
                    crsIndok = true;
                }
                break;

            case 5:
                if ((MainActivity.pcLineFieldCoordinate1 > MainActivity.crsRangeEmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 < MainActivity.crsRangeEmax[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 > MainActivity.crsRangeNmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 < MainActivity.crsRangeNmax[MainActivity.crsIndex]))
                {
                    MainActivity.htE = MainActivity.pcLineFieldCoordinate1;
                    MainActivity.htN = MainActivity.pcLineFieldCoordinate2;
                    MainActivity.pcLineFieldCoordinatesType = 0;
                    EtrsToGps();
                    MainActivity.pcLineLatitude = MainActivity.htLatitude;
                    MainActivity.pcLineLongitude = MainActivity.htLongitude;
                    crsIndok = true;
                }
                break;

            case 6:
                if ((MainActivity.pcLineFieldCoordinate1 > MainActivity.crsRangeEmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 < MainActivity.crsRangeEmax[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 > MainActivity.crsRangeNmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 < MainActivity.crsRangeNmax[MainActivity.crsIndex]))
                {
                    // This case relies on the reset at the top of the method, so
                    // pcLineFieldCoordinatesType stays 0.
                    MainActivity.htE = MainActivity.pcLineFieldCoordinate1;
                    MainActivity.htN = MainActivity.pcLineFieldCoordinate2;
                    GaussKrugerToGps();
                    MainActivity.pcLineLatitude = MainActivity.htLatitude;
                    MainActivity.pcLineLongitude = MainActivity.htLongitude;
                    crsIndok = true;
                }
                break;

            case 7:         // latitude given first
                if ((MainActivity.pcLineFieldCoordinate2 > MainActivity.crsRangeEmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 < MainActivity.crsRangeEmax[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 > MainActivity.crsRangeNmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 < MainActivity.crsRangeNmax[MainActivity.crsIndex]))
                {
                    // Latitude comes first here, so field 1 goes straight to latitude and field 2
                    // to longitude with no projection. The N range bounds the latitude and the E
                    // range bounds the longitude.
                    MainActivity.pcLineLatitude = MainActivity.pcLineFieldCoordinate1;
                    MainActivity.pcLineLongitude = MainActivity.pcLineFieldCoordinate2;
                    MainActivity.pcLineFieldCoordinatesType = 1;
                    crsIndok = true;
                }
                break;

            case 8:
                if ((MainActivity.pcLineFieldCoordinate1 > MainActivity.crsRangeEmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 < MainActivity.crsRangeEmax[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 > MainActivity.crsRangeNmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 < MainActivity.crsRangeNmax[MainActivity.crsIndex]))
                {
                    MainActivity.htE = MainActivity.pcLineFieldCoordinate1;
                    MainActivity.htN = MainActivity.pcLineFieldCoordinate2;
                    MainActivity.pcLineFieldCoordinatesType = 0;
                    EtrsToGps();
                    MainActivity.pcLineLatitude = MainActivity.htLatitude;
                    MainActivity.pcLineLongitude = MainActivity.htLongitude;
                    crsIndok = true;
                }
                break;

            case 9:
                if ((MainActivity.pcLineFieldCoordinate1 > MainActivity.crsRangeEmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 < MainActivity.crsRangeEmax[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 > MainActivity.crsRangeNmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 < MainActivity.crsRangeNmax[MainActivity.crsIndex]))
                {
                    MainActivity.htE = MainActivity.pcLineFieldCoordinate1;
                    MainActivity.htN = MainActivity.pcLineFieldCoordinate2;
                    MainActivity.pcLineFieldCoordinatesType = 0;
                    EtrsToGps();
                    MainActivity.pcLineLatitude = MainActivity.htLatitude;
                    MainActivity.pcLineLongitude = MainActivity.htLongitude;
                    crsIndok = true;
                }
                break;

            case 10:
                if ((MainActivity.pcLineFieldCoordinate2 > MainActivity.crsRangeEmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 < MainActivity.crsRangeEmax[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 > MainActivity.crsRangeNmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 < MainActivity.crsRangeNmax[MainActivity.crsIndex]))
                {
                    // Same swapped order as case 3: field 2 becomes the easting and field 1 the
                    // northing before EtrsToGps runs.
                    MainActivity.htE = MainActivity.pcLineFieldCoordinate2;
                    MainActivity.htN = MainActivity.pcLineFieldCoordinate1;
                    MainActivity.pcLineFieldCoordinatesType = 1;
                    EtrsToGps();
                    MainActivity.pcLineLatitude = MainActivity.htLatitude;
                    MainActivity.pcLineLongitude = MainActivity.htLongitude;
                    crsIndok = true;
                }
                break;

            case 11:
                if ((MainActivity.pcLineFieldCoordinate1 > MainActivity.crsRangeEmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 < MainActivity.crsRangeEmax[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 > MainActivity.crsRangeNmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 < MainActivity.crsRangeNmax[MainActivity.crsIndex]))
                {
                    MainActivity.htE = MainActivity.pcLineFieldCoordinate1;
                    MainActivity.htN = MainActivity.pcLineFieldCoordinate2;
                    MainActivity.pcLineFieldCoordinatesType = 0;
                    EtrsToGps();
                    MainActivity.pcLineLatitude = MainActivity.htLatitude;
                    MainActivity.pcLineLongitude = MainActivity.htLongitude;
                    crsIndok = true;
                }
                break;

            case 12:
                if ((MainActivity.pcLineFieldCoordinate2 > MainActivity.crsRangeEmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 < MainActivity.crsRangeEmax[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 > MainActivity.crsRangeNmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 < MainActivity.crsRangeNmax[MainActivity.crsIndex]))
                {
                    MainActivity.htE = MainActivity.pcLineFieldCoordinate2;
                    MainActivity.htN = MainActivity.pcLineFieldCoordinate1;
                    MainActivity.pcLineFieldCoordinatesType = 1;
                    EtrsToGps();
                    MainActivity.pcLineLatitude = MainActivity.htLatitude;
                    MainActivity.pcLineLongitude = MainActivity.htLongitude;
                    crsIndok = true;
                }
                break;


            case 13:
                if ((MainActivity.pcLineFieldCoordinate2 > MainActivity.crsRangeEmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 < MainActivity.crsRangeEmax[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 > MainActivity.crsRangeNmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 < MainActivity.crsRangeNmax[MainActivity.crsIndex]))
                {
                    MainActivity.htE = MainActivity.pcLineFieldCoordinate2;
                    MainActivity.htN = MainActivity.pcLineFieldCoordinate1;
                    MainActivity.pcLineFieldCoordinatesType = 1;
                    EtrsToGps();
                    MainActivity.pcLineLatitude = MainActivity.htLatitude;
                    MainActivity.pcLineLongitude = MainActivity.htLongitude;
                    crsIndok = true;
                }
                break;

            case 14:
                if ((MainActivity.pcLineFieldCoordinate2 > MainActivity.crsRangeEmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 < MainActivity.crsRangeEmax[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 > MainActivity.crsRangeNmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 < MainActivity.crsRangeNmax[MainActivity.crsIndex]))
                {
                    MainActivity.htE = MainActivity.pcLineFieldCoordinate2;
                    MainActivity.htN = MainActivity.pcLineFieldCoordinate1;
                    MainActivity.pcLineFieldCoordinatesType = 1;
                    EtrsToGps();
                    MainActivity.pcLineLatitude = MainActivity.htLatitude;
                    MainActivity.pcLineLongitude = MainActivity.htLongitude;
                    crsIndok = true;
                }
                break;

            case 15:
                if ((MainActivity.pcLineFieldCoordinate1 > MainActivity.crsRangeEmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 < MainActivity.crsRangeEmax[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 > MainActivity.crsRangeNmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 < MainActivity.crsRangeNmax[MainActivity.crsIndex]))
                {
                    MainActivity.htE = MainActivity.pcLineFieldCoordinate1;
                    MainActivity.htN = MainActivity.pcLineFieldCoordinate2;
                    MainActivity.pcLineFieldCoordinatesType = 0;
                    EtrsToGps();
                    MainActivity.pcLineLatitude = MainActivity.htLatitude;
                    MainActivity.pcLineLongitude = MainActivity.htLongitude;
                    crsIndok = true;
                }
                break;

            case 16:
                if ((MainActivity.pcLineFieldCoordinate1 > MainActivity.crsRangeEmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 < MainActivity.crsRangeEmax[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 > MainActivity.crsRangeNmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 < MainActivity.crsRangeNmax[MainActivity.crsIndex]))
                {
                    MainActivity.htE = MainActivity.pcLineFieldCoordinate1;
                    MainActivity.htN = MainActivity.pcLineFieldCoordinate2;
                    MainActivity.pcLineFieldCoordinatesType = 0;
                    EtrsToGps();
                    MainActivity.pcLineLatitude = MainActivity.htLatitude;
                    MainActivity.pcLineLongitude = MainActivity.htLongitude;
                    crsIndok = true;
                }
                break;

            case 17:
                if ((MainActivity.pcLineFieldCoordinate1 > MainActivity.crsRangeEmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 < MainActivity.crsRangeEmax[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 > MainActivity.crsRangeNmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 < MainActivity.crsRangeNmax[MainActivity.crsIndex]))
                {
                    MainActivity.htE = MainActivity.pcLineFieldCoordinate1;
                    MainActivity.htN = MainActivity.pcLineFieldCoordinate2;
                    MainActivity.pcLineFieldCoordinatesType = 0;
                    // LambertToGps reads pcLineFieldCoordinate1 and 2 directly; the htE and htN
                    // assignments just above hold the same values, so its input is identical
                    // either way.
                    LambertToGps();
                    MainActivity.pcLineLatitude = MainActivity.htLatitude;
                    MainActivity.pcLineLongitude = MainActivity.htLongitude;
                    crsIndok = true;
                }
                break;

            case 18:
                if ((MainActivity.pcLineFieldCoordinate1 > MainActivity.crsRangeEmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 < MainActivity.crsRangeEmax[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 > MainActivity.crsRangeNmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 < MainActivity.crsRangeNmax[MainActivity.crsIndex]))
                {
                    MainActivity.htE = MainActivity.pcLineFieldCoordinate1;
                    MainActivity.htN = MainActivity.pcLineFieldCoordinate2;
                    MainActivity.pcLineFieldCoordinatesType = 0;
                    EtrsToGps();
                    MainActivity.pcLineLatitude = MainActivity.htLatitude;
                    MainActivity.pcLineLongitude = MainActivity.htLongitude;
                    crsIndok = true;
                }
                break;

            case 19:
                if ((MainActivity.pcLineFieldCoordinate2 > MainActivity.crsRangeEmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 < MainActivity.crsRangeEmax[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 > MainActivity.crsRangeNmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 < MainActivity.crsRangeNmax[MainActivity.crsIndex]))
                {
                    MainActivity.htE = MainActivity.pcLineFieldCoordinate2;
                    MainActivity.htN = MainActivity.pcLineFieldCoordinate1;
                    MainActivity.pcLineFieldCoordinatesType = 1;
                    EtrsToGps();
                    MainActivity.pcLineLatitude = MainActivity.htLatitude;
                    MainActivity.pcLineLongitude = MainActivity.htLongitude;
                    crsIndok = true;
                }
                break;

            case 20:
                if ((MainActivity.pcLineFieldCoordinate2 > MainActivity.crsRangeEmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 < MainActivity.crsRangeEmax[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 > MainActivity.crsRangeNmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 < MainActivity.crsRangeNmax[MainActivity.crsIndex]))
                {
                    MainActivity.htE = MainActivity.pcLineFieldCoordinate2;
                    MainActivity.htN = MainActivity.pcLineFieldCoordinate1;
                    MainActivity.pcLineFieldCoordinatesType = 1;
                    EtrsToGps();
                    MainActivity.pcLineLatitude = MainActivity.htLatitude;
                    MainActivity.pcLineLongitude = MainActivity.htLongitude;
                    crsIndok = true;
                }
                break;

            case 21:
                if ((MainActivity.pcLineFieldCoordinate1 > MainActivity.crsRangeEmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 < MainActivity.crsRangeEmax[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 > MainActivity.crsRangeNmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 < MainActivity.crsRangeNmax[MainActivity.crsIndex]))
                {
                    MainActivity.htE = MainActivity.pcLineFieldCoordinate1;
                    MainActivity.htN = MainActivity.pcLineFieldCoordinate2;
                    MainActivity.pcLineFieldCoordinatesType = 0;
                    EtrsToGps();
                    MainActivity.pcLineLatitude = MainActivity.htLatitude;
                    MainActivity.pcLineLongitude = MainActivity.htLongitude;
                    crsIndok = true;
                }
                break;

            case 22:
                if ((MainActivity.pcLineFieldCoordinate1 > MainActivity.crsRangeEmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 < MainActivity.crsRangeEmax[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 > MainActivity.crsRangeNmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 < MainActivity.crsRangeNmax[MainActivity.crsIndex]))
                {
                    MainActivity.htE = MainActivity.pcLineFieldCoordinate1;
                    MainActivity.htN = MainActivity.pcLineFieldCoordinate2;
                    MainActivity.pcLineFieldCoordinatesType = 0;
                    EtrsToGps();
                    MainActivity.pcLineLatitude = MainActivity.htLatitude;
                    MainActivity.pcLineLongitude = MainActivity.htLongitude;
                    crsIndok = true;
                }
                break;

            case 23:
                if ((MainActivity.pcLineFieldCoordinate2 > MainActivity.crsRangeEmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 < MainActivity.crsRangeEmax[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 > MainActivity.crsRangeNmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 < MainActivity.crsRangeNmax[MainActivity.crsIndex]))
                {
                    // As in case 7, the latitude-first pair is used directly and only flagged as
                    // type 1.
                    MainActivity.pcLineLatitude = MainActivity.pcLineFieldCoordinate1;
                    MainActivity.pcLineLongitude = MainActivity.pcLineFieldCoordinate2;
                    MainActivity.pcLineFieldCoordinatesType = 1;
                    crsIndok = true;
                }
                break;

            case 24:
                if ((MainActivity.pcLineFieldCoordinate1 > MainActivity.crsRangeEmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 < MainActivity.crsRangeEmax[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 > MainActivity.crsRangeNmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 < MainActivity.crsRangeNmax[MainActivity.crsIndex]))
                {
                    MainActivity.htE = MainActivity.pcLineFieldCoordinate1;
                    MainActivity.htN = MainActivity.pcLineFieldCoordinate2;
                    MainActivity.pcLineFieldCoordinatesType = 0;
                    EtrsToGps();
                    MainActivity.pcLineLatitude = MainActivity.htLatitude;
                    MainActivity.pcLineLongitude = MainActivity.htLongitude;
                    crsIndok = true;
                }
                break;

            case 25:
                if ((MainActivity.pcLineFieldCoordinate2 > MainActivity.crsRangeEmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 < MainActivity.crsRangeEmax[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 > MainActivity.crsRangeNmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 < MainActivity.crsRangeNmax[MainActivity.crsIndex]))
                {
                    // Another latitude-first pair that is passed through unchanged after the range
                    // test.
                    MainActivity.pcLineLatitude = MainActivity.pcLineFieldCoordinate1;
                    MainActivity.pcLineLongitude = MainActivity.pcLineFieldCoordinate2;
                    MainActivity.pcLineFieldCoordinatesType = 1;
                    crsIndok = true;
                }
                break;

            case 26:
                if ((MainActivity.pcLineFieldCoordinate1 > MainActivity.crsRangeEmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 < MainActivity.crsRangeEmax[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 > MainActivity.crsRangeNmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 < MainActivity.crsRangeNmax[MainActivity.crsIndex]))
                {
                    MainActivity.htE = MainActivity.pcLineFieldCoordinate1;
                    MainActivity.htN = MainActivity.pcLineFieldCoordinate2;
                    MainActivity.pcLineFieldCoordinatesType = 0;
                    EtrsToGps();
                    MainActivity.pcLineLatitude = MainActivity.htLatitude;
                    MainActivity.pcLineLongitude = MainActivity.htLongitude;
                    crsIndok = true;
                }
                break;

            case 27:
                if ((MainActivity.pcLineFieldCoordinate1 > MainActivity.crsRangeEmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate1 < MainActivity.crsRangeEmax[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 > MainActivity.crsRangeNmin[MainActivity.crsIndex]) &
                        (MainActivity.pcLineFieldCoordinate2 < MainActivity.crsRangeNmax[MainActivity.crsIndex]))
                {
                    MainActivity.htE = MainActivity.pcLineFieldCoordinate1;
                    MainActivity.htN = MainActivity.pcLineFieldCoordinate2;
                    MainActivity.pcLineFieldCoordinatesType = 0;
                    // For crsIndex 27, LambertToGps replaces its parallels, meridian and false
                    // origin; crsIndex 17 uses the defaults it starts with.
                    LambertToGps();
                    MainActivity.pcLineLatitude = MainActivity.htLatitude;
                    MainActivity.pcLineLongitude = MainActivity.htLongitude;
                    crsIndok = true;
                }
                break;
        }
        // This is written after the switch, so an unmatched crsIndex also stores false.
        MainActivity.crsIndok = crsIndok;

    }




    /**
     * Performs an inverse Gauss–Krüger projection on the Bessel ellipsoid, then a seven-parameter
     * shift into WGS84 geocentric coordinates, then a closed-form return to geodetic latitude and
     * longitude. It reads htE, htN and the per-system false origin, scale factor and central
     * meridian from MainActivity. It writes the chosen shift parameters into MainActivity.crsDX to
     * crsDM and returns degrees in htLatitude and htLongitude. Height is taken as zero throughout.
     */
    private void GaussKrugerToGps() {
        double htE = MainActivity.htE;
        double htN = MainActivity.htN;
        // For a crsIndex with no case here, the crsDX to crsDM values already in MainActivity are
        // used as they stand.
        switch (MainActivity.crsIndex) {
            case 2:
                MainActivity.crsDX = 409.520465; //X axis translation
                MainActivity.crsDY = 72.191827; //Y axis translation
                MainActivity.crsDZ = 486.872387; //Z axis translation
                // The rotations are in radians, since they go straight into Math.sin below.
                MainActivity.crsAlfa = 1.49625622332431e-05;            // X axis rotation
                MainActivity.crsBeta = 2.65141935723559e-05;            // Y axis rotation
                MainActivity.crsGama = -5.3428261468891e-05;            // Z axis rotation
                MainActivity.crsDM = 1.7919456e-05;        // Scale difference
                break;

            // Cases 4 and 6 share a pure translation. With zero rotations and zero DM, the shift
            // below reduces to adding DX, DY and DZ.
            case 4:
            case 6:
                MainActivity.crsDX = 682.0;       //X axis translation
                MainActivity.crsDY = -203.0;      //Y axis translation
                MainActivity.crsDZ = 480.0;      //Z axis translation
                MainActivity.crsAlfa = 0.0;            // X axis rotation
                MainActivity.crsBeta = 0.0;            // Y axis rotation
                MainActivity.crsGama = 0.0;            // Z axis rotation
                MainActivity.crsDM = 0.0;        // Scale difference
                break;
        }
        // These per-system projection constants are indexed by the same crsIndex as the range
        // arrays used in Convert.
        double fE = MainActivity.crsFalseEasting[MainActivity.crsIndex];
        double fN = MainActivity.crsFalseNorthing[MainActivity.crsIndex];
        double k0 = MainActivity.crsScaleFactor[MainActivity.crsIndex];
        // The central meridian is stored in degrees and converted to radians here.
        double la0 = MainActivity.crsCentralMeridian[MainActivity.crsIndex] * (Math.PI / 180);

        double DX = MainActivity.crsDX;
        double DY = MainActivity.crsDY;
        double DZ = MainActivity.crsDZ;
        double RX = MainActivity.crsAlfa;
        double RY = MainActivity.crsBeta;
        double RZ = MainActivity.crsGama;
        double DM = MainActivity.crsDM;

        // rows of the rotation matrix
        double[] M11 = {1.0, Math.sin(RZ), -Math.sin(RY)};
        double[] M22 = {-Math.sin(RZ), 1.0, Math.sin(RX)};
        double[] M33 = {Math.sin(RY), -Math.sin(RX), 1.0};

        // Removing the false origin and dividing by k0 gives distances on the unscaled projection.
        // For example, if htE equals fE then Em is 0, the longitude series collapses to la0 and
        // fii equals fi.
        double Em = (htE - fE) / k0;
        double Nm = (htN - fN) / k0;

        // footpoint latitude on the Bessel ellipsoid, refined from the meridian arc length
        double fi = Nm * 2.0 / 1.2733476118E07;
        // dfi starts at 1.0 so that the loop condition passes on the first pass.
        double dfi = 1.0;
        // j counts down from 25, so at most 25 corrections run; the loop stops earlier only when a
        // correction is exactly 0.0. With Nm = 0, the guess fi is 0, the arc at 0 is 0, dfi is 0
        // and the loop ends after one pass.
        for (double j = 25.0; Math.abs(dfi) > 0.0 && j > 0.0; j -= 1.0) {
            // The bracketed series is the meridian arc length from the equator to fi. Its factor
            // 6.334832032879904E06 equals a(1 − e²) for the a and e² used in N below. The gap to
            // Nm, scaled as in the first guess, moves fi toward the latitude whose arc equals Nm.
            dfi = (Nm - 6.334832032879904E06 * (1.00503730599692 * fi - 0.0025239245915757 * Math.sin(fi * 2.0)
                    + 2.64094456224583e-06 * Math.sin(4.0 * fi) - 3.43836164444015e-09 * Math.sin(6.0 * fi)
                    + 4.76916455578838e-12 * Math.sin(8.0 * fi))) * 2.0 / 1.2733476118E07;
            fi += dfi;
        }

        // This is the prime-vertical radius of curvature at the footpoint latitude, using the
        // Bessel a and e² = 0.00667437217497493.
        double N = 6.377397155E06 / Math.sqrt(1.0 - Math.pow(Math.sin(fi), 2.0) * 0.00667437217497493);
        double tgfi = Math.tan(fi);
        double tg2 = Math.pow(tgfi, 2.0);
        double tg4 = Math.pow(tg2, 2.0);
        double cosfi = Math.cos(fi);
        // The constant equals e² / (1 − e²) of the e² used for N above, i.e. the second eccentricity
        // squared, about 0.0067192.
        double eta2 = 0.00671921874158131 * Math.pow(cosfi, 2.0);
        // Longitude comes from a series in odd powers of Em/N up to the fifth, each term divided
        // by cos fi. It is absolute and in radians because la0 is included.
        double laAbs = la0 + Em / (N * cosfi) - (tg2 * 2.0 + 1.0 + eta2) * Math.pow(Em, 3.0) / (Math.pow(N, 3.0) * 6.0 * cosfi)
                + (28.0 * tg2 + 5.0 + tg4 * 24.0) * Math.pow(Em, 5.0) / (Math.pow(N, 5.0) * 120.0 * cosfi);
        // Latitude is corrected from the footpoint with even powers of Em/N up to the sixth, added
        // in two steps. fii is the Bessel latitude used for the Cartesian step.
        double fii = fi - (eta2 + 1.0) * tgfi * Math.pow(Em, 2.0) / (Math.pow(N, 2.0) * 2.0);
        double eta6 = eta2 * 6.0;
        fii = fii + (tg2 * 3.0 + 5.0 + eta6 - eta6 * tg2) * tgfi * Math.pow(Em, 4.0) / (Math.pow(N, 4.0) * 24.0)
                - tgfi * (90.0 * tg2 + 61.0 + tg4 * 45.0) * Math.pow(Em, 6.0) / (Math.pow(N, 6.0) * 720.0);

        // X, Y, Z coordinates on the Bessel ellipsoid
        double N1 = 6.377397155E06 / Math.sqrt(1.0 - 0.00667437217497493 * Math.pow(Math.sin(fii), 2.0));
        // Adding 0.0 here and in z is the point height, which is zero, so the point lies on the
        // ellipsoid surface.
        double Nh = N1 + 0.0;
        // This is the usual geodetic-to-geocentric step: N·cos(lat) times cos and sin of longitude
        // gives x and y.
        double x = Math.cos(fii) * Nh * Math.cos(laAbs);
        double y = Nh * Math.cos(fii) * Math.sin(laAbs);
        // 0.9933256278250259 is 1 minus the e² used for N1 above. It gives the (1 − e²)·N factor for Z.
        double z = (0.9933256278250259 * N1 + 0.0) * Math.sin(fii);

        // datum shift with scale and small angle rotation
        double DM1 = 1.0 - DM;
        // The translation is added first and the sum divided by (1 − DM) before rotating; with DM
        // = 0 this is a plain shift. For example, case 4 or 6 gives xx = x + 682, yy = y − 203 and
        // zz = z + 480.
        double xs = (x + DX) / DM1;
        double ys = (y + DY) / DM1;
        double zs = (z + DZ) / DM1;
        // These lines use the matrix rows transposed, for example xx = xs − sin(RZ)·ys +
        // sin(RY)·zs. For small angles the transpose acts as the inverse of the rotation whose
        // rows are M11 to M33.
        double xx = xs - M11[1] * ys - M11[2] * zs;
        double yy = M22[0] * -1.0 * xs + ys - M22[2] * zs;
        double zz = M33[0] * -1.0 * xs - M33[1] * ys + zs;

        // WGS84 latitude and longitude
        double p = Math.sqrt(Math.pow(xx, 2.0) + Math.pow(yy, 2.0));
        // Bowring's closed form: zq is an auxiliary angle built from the WGS84 semi-axes 6378137 m
        // and 6356752.314 m.
        double zq = Math.atan2(6.378137E06 * zz, 6.356752314E06 * p);
        // The two constants equal e'²·b and e²·a for those semi-axes, so one step yields the
        // latitude without iteration.
        double zp = Math.atan2(zz + 42841.312005324195 * Math.pow(Math.sin(zq), 3.0),
                p - 42697.67319589415 * Math.pow(Math.cos(zq), 3.0));
        // atan2 keeps the longitude in the right quadrant across the full −180 to 180 degree
        // range.
        double zlamda = Math.atan2(yy, xx);

        // 57.29577951308232 is 180/π, which turns radians into degrees.
        MainActivity.htLatitude = zp * 57.29577951308232;
        MainActivity.htLongitude = zlamda * 57.29577951308232;

    }

    /**
     * Performs an inverse Lambert conformal conic with two standard parallels on an ellipsoid with
     * a = 6378137 m, returning degrees in htLatitude and htLongitude. The starting constants serve
     * crsIndex 17. The switch replaces all six of them for crsIndex 24 and 27.
     */
    private void LambertToGps() {
        // This reads the field coordinates rather than MainActivity.htE and htN; Convert sets both
        // to the same values before calling.
        double htE = MainActivity.pcLineFieldCoordinate1;
        double htN = MainActivity.pcLineFieldCoordinate2;
        // All angles in this method are radians. fE and fN are in the same units as the input
        // coordinates.
        double phi0 = 0.8697557439105077;   // standard parallel
        double phi1 = 0.8930268006037652;   // standard parallel
        double phi2 = 0.8865891245689633;   // latitude of origin
        double lam0 = 0.07608266909673504;  // central meridian
        double fE = 649328.0d;
        double fN = 665262.0d;

        switch (MainActivity.crsIndex) {
            case 24:
                phi0 = 0.8552113334772214;
                phi1 = 0.767944870877505;
                phi2 = 0.8115781021773633;
                lam0 = 0.05235987755982989;
                fE = 700000.0d;
                fN = 6600000.0d;
                break;

            case 27:
                phi0 = 0.6108652381980153;
                phi1 = 1.1344640137963142;
                phi2 = 0.9075712110370514;
                lam0 = 0.17453292519943295;
                fE = 4000000.0d;
                fN = 2800000.0d;
                break;
        }

        // This e² goes with a = 6378137 below and is the same for every crsIndex.
        double e2 = 0.006694380022900787;  //eccentricity squared
        double e = Math.sqrt(e2);          //eccentricity
        double a = 6378137.0;
        double yn = htN - fN;
        double cosphi0 = Math.cos(phi0);
        double cosphi1 = Math.cos(phi1);
        double sinphi0 = Math.sin(phi0);
        double sinphi1 = Math.sin(phi1);
        double sinphi2 = Math.sin(phi2);
        // m is cos φ / sqrt(1 − e² sin² φ), taken at each standard parallel.
        double m1 = cosphi0 / Math.sqrt(1.0 - sinphi0 * sinphi0 * e2);
        double m2 = cosphi1 / Math.sqrt(1.0 - e2 * (sinphi1 * sinphi1));
        double ephi2 = sinphi2 * e;
        double xn = htE - fE;
        // t is tan(π/4 − φ/2) divided by ((1 − e sin φ)/(1 + e sin φ))^(e/2), taken here at the
        // latitude of origin. t0 and t1 are the same quantity at the two standard parallels.
        double t2 = Math.tan(Math.PI / 4d - phi2 / 2.0) / Math.pow((1.0 - ephi2) / (ephi2 + 1.0), e / 2.0);
        double ephi0 = sinphi0 * e;
        double t0 = Math.tan(Math.PI / 4d - phi0 / 2.0) / Math.pow((1.0 - ephi0) / (ephi0 + 1.0), e / 2.0);
        double ephi1 = sinphi1 * e;
        double t1 = Math.tan(Math.PI / 4d - phi1 / 2.0) / Math.pow((1.0 - ephi1) / (ephi1 + 1.0), e / 2.0);
        // k is the cone constant: the ratio of the log differences of m and t between the two
        // parallels.
        double k = (Math.log(m1) - Math.log(m2)) / (Math.log(t0) - Math.log(t1));
        // F already includes a, so later steps multiply by F alone.
        double F = a * (m1 / (Math.pow(t0, k) * k));
        // r is the radius at the origin, F·t2^k, minus the northing offset. It is the leg of the
        // point's polar position measured from the cone apex.
        double r = Math.pow(t2, k) * F - yn;
        double rho1 = Math.abs(Math.sqrt(xn * xn + r * r));
        // rho1 takes the sign of k, so a cone constant below zero gives a negative radius.
        if (k < 0) rho1 *= -1;
        // Inverting ρ = F·t^k gives t for the point.
        double t = Math.pow(rho1 / F, 1.0 / k);
        // The polar angle atan(xn / r), divided by k, is the longitude offset from the central
        // meridian.
        double lam1 = lam0 + Math.atan(xn / r) / k;

        // iterate the latitude from the isometric value t
        double sinf1 = Math.sin(Math.PI / 2 - Math.atan(t) * 2.0) * e;
        // The first estimate passes the spherical guess π/2 − 2·atan(t) through the latitude
        // formula once.
        double fi1 = Math.PI / 2 - Math.atan(Math.pow((1.0 - sinf1) / (sinf1 + 1.0), e / 2.0) * t) * 2.0;
        // At most 10 further refinements run; the loop also stops when a step changes the latitude
        // by exactly 0.0.
        double i = 10.0;
        double snf = 1.0;
        while (Math.abs(snf) > 0.0 && i > 0.0)
        {
            sinf1 = Math.sin(fi1) * e;
            // Each pass recomputes the latitude from the sine of the current estimate; the change
            // drives the exit test.
            double fie = Math.PI / 2 - Math.atan(Math.pow((1.0 - sinf1) / (sinf1 + 1.0), e / 2.0) * t) * 2.0;
            i -= 1.0;
            snf = fie - fi1;
            fi1 = fie;
        }

        // These lines turn radians into degrees.
        MainActivity.htLatitude = fi1 * (180 / Math.PI);
        MainActivity.htLongitude = lam1 * (180 / Math.PI);
    }

    /**
     * Performs an inverse transverse Mercator by series, on an ellipsoid with a = 6378137 m and
     * the flattening from crsFlattening. It reads htE, htN and the crsIndex constants from
     * MainActivity and writes degrees into htLatitude and htLongitude. No datum shift is applied,
     * so the output stays on the same ellipsoid as the input.
     */
    private void EtrsToGps() {
        //Directly obtain fi and lam from projected coordinates (inverse transverse Mercator)
        double htN = MainActivity.htN;
        double htE = MainActivity.htE;

        double fi, fi1, fi0, LamdaO, lat, lon;
        double n, n2, n3, n4, sf, cf, m;
        // The central meridian is converted from degrees to radians here.
        LamdaO = MainActivity.crsCentralMeridian[MainActivity.crsIndex] * (Math.PI / 180);
        // The latitude of origin stays in degrees here and is converted to fiRad below.
        fi0 = MainActivity.crsLatitudeOfOrigin[MainActivity.crsIndex];
        double k0 = MainActivity.crsScaleFactor[MainActivity.crsIndex];           //center point scale factor
        double fE = MainActivity.crsFalseEasting[MainActivity.crsIndex];
        double fN = MainActivity.crsFalseNorthing[MainActivity.crsIndex];
        // Since beta = 1 / fF below, each crsFlattening entry holds the reciprocal of the
        // flattening. A zero entry makes beta infinite.
        double fF = MainActivity.crsFlattening[MainActivity.crsIndex];
        double a = 6378137.0000000;

        double fiRad = (Math.PI / 180) * fi0;
        // For example, fF = 298.257222101 gives beta ≈ 0.0033528 and e2 ≈ 0.0066944.
        double beta = 1 / fF; //flattening
        double e2 = 2 * beta - beta * beta; //eccentricity squared
        double p22 = 1 - e2;
        double ePrim2 = e2 / p22;   //second eccentricity squared
        // e3 and e4 hold e2 squared and cubed, which are the fourth and sixth powers of e, not e³
        // and e⁴. The series coefficients below rely on this.
        double e3 = e2 * e2;
        double e4 = e3 * e2;
        double sin2Fi = Math.sin(fiRad * 2);
        double sin4Fi = Math.sin(fiRad * 4);
        double sin6Fi = Math.sin(fiRad * 6);
        // These are the meridian-arc series coefficients: 1 − e²/4 − 3e⁴/64 − 5e⁶/256 for the
        // linear term, then 3/8, 3/32 and 45/1024 terms for sin 2φ, 15/256 and 45/1024 for sin 4φ,
        // and 35/3072 for sin 6φ.
        double e22 = e2 / 4;
        double e23 = e3 * 3 / 64;
        double e24 = e4 * 5 / 256;
        double e32 = e2 * 3 / 8;
        double e33 = e3 * 3 / 32;
        double e34 = e4 * 45 / 1024;
        double e42 = 15 * e3 / 256;
        double e62 = 35 * e4 / 3072;

        // meridian arc length at the latitude of origin
        double s0 = 0;
        // At a zero latitude of origin every term of the series is already zero, so the branch
        // only skips the arithmetic.
        if (fi0 != 0) {
            s0 = ((1 - e22 - e23 - e24) * fiRad - (e32 + e33 + e34) * sin2Fi +
                    (e42 + e34) * sin4Fi - e62 * sin6Fi) * a;
        }


        // This is the meridian arc length of the point: the arc at the origin plus the northing
        // offset scaled back by k0.
        fi1 = s0 + ((htN - fN) / k0);
        double p1, p2, p4;
        double sq = Math.sqrt(p22);
        // p1 is the series parameter labelled n. It is unrelated to the variable n assigned later,
        // which is a radius.
        p1 = (1 - sq) / (sq + 1);  //n
        n2 = p1 * p1;
        n3 = n2 * p1;
        n4 = n3 * p1;
        p2 = 1 - e22 - e23 - e24;
        p4 = p2 * a;
        // Dividing the arc by a times the linear coefficient gives the rectifying latitude μ, in
        // radians.
        fi = fi1 / p4;


        // These are the coefficients of the footpoint series in sin 2μ, 4μ, 6μ and 8μ, built from
        // p1 and its powers.
        double p5 = p1 * 3 / 2 - 27 * n3 / 32;
        double p6 = n2 * 21 / 16 - 55 * n4 / 32;
        double p7 = n3 * 151 / 96;
        double p8 = n4 * 1097 / 512;

        // footpoint latitude
        double JQ = fi + p5 * Math.sin(2 * fi) + p6 * Math.sin(4 * fi) + p7 * Math.sin(6 * fi) +
                p8 * Math.sin(8 * fi);

        sf = Math.sin(JQ);
        cf = Math.cos(JQ);
        double tf = Math.tan(JQ);
        // n is the prime-vertical radius and m the meridian radius at the footpoint latitude JQ.
        double d = 1 - e2 * (sf * sf);
        n = a / Math.sqrt(d);
        m = (a * p22) / (Math.pow(d, 1.5));
        double tf2 = tf * tf;
        double tf4 = tf2 * tf2;
        // ps2 is e'² times cos² of the footpoint latitude, and tf2 and tf4 are tan² and tan⁴ of
        // it.
        double ps2 = cf * cf * ePrim2;
        double ps4 = ps2 * ps2;
        // z is the easting offset, unscaled by k0, as a fraction of the prime-vertical radius; the
        // series below use powers of z up to the sixth.
        double z = (htE - fE) / (k0 * n);
        double z2 = z * z;
        double z3 = z2 * z;
        double z4 = z3 * z;
        double z5 = z4 * z;
        double ps43 = ps4 * 3;

        // Latitude is JQ less a series in even powers of z, converted to degrees.
        lat = (JQ - n * tf / m * (z2 / 2 - (tf2 * 3 + 5 + 10 * ps2 - 4 * ps4 - 9 * ePrim2) * z4 / 24
                + (90 * tf2 + 61 + 298 * ps2 + 45 * tf4 - 252 * ePrim2 - ps43) * (z5 * z) / 720)) * (180 / Math.PI);
        // Longitude is the central meridian plus a series in odd powers of z divided by cos JQ,
        // converted to degrees.
        lon = (LamdaO + (z - (tf2 * 2 + 1 + ps2) * z3 / 6
                + (5 - ps2 * 2 + tf2 * 28 - ps43 + ePrim2 * 8 + tf4 * 24) * z5 / 120) / cf) * (180 / Math.PI);

        MainActivity.htLatitude = lat;
        MainActivity.htLongitude = lon;

    }

}
