/*
 * Stand-in for the RealDWG-based importer library IceDWGImporter64, whose CAD vendor SDK these
 * machines lack. It reads drawings saved as DXF text (R2000 or later, with handles) through
 * dxflib and builds the same Java objects as the real library. It cannot decode binary DWG, so
 * open reads DXF text whether isDwg is true or false, and it has no solid modeller: a 3DSOLID
 * becomes a plain entity.
 *
 * Every group code and value is gathered per object (each group 0 starts one); the natives then
 * build the layer table, the block table and the material dictionary from them with JNI.
 */
#include <jni.h>

#include <dxflib/dl_creationadapter.h>
#include <dxflib/dl_dxf.h>

#include <algorithm>
#include <cctype>
#include <charconv>
#include <cmath>
#include <cstdarg>
#include <cstdlib>
#include <map>
#include <string>
#include <utility>
#include <vector>

#define WRAPPERS "com/dalmedex/icerealdwg/icerealdwgwrappers/"
#define COLOR "L" WRAPPERS "IceAcCmColor;"
#define POINTS "[Ljavax/vecmath/Point3d;"
/* The arguments every entity constructor starts with: ids, colour, material id and type. */
#define ENTITY_ARGS "JJJ" COLOR "JI"

typedef unsigned long long Handle;

/** One DXF object: its type (group 0), the section it stands in and its other pairs in order. */
struct DxfObject {
    std::string type;
    std::string section;
    std::vector<std::pair<int, std::string>> pairs;

    /**
     * Up to max values of the code, in file order, outside 102 groups (reactors, extension
     * dictionaries) and before the extended data (1001).
     */
    std::vector<const std::string*> values(int code, size_t max) const {
        std::vector<const std::string*> found;
        bool inGroup = false;
        for (const auto& pair : pairs) {
            if (pair.first == 1001 || found.size() == max) {
                break;
            }
            if (pair.first == 102) {
                inGroup = pair.second[0] == '{';
            } else if (pair.first == code && !inGroup) {
                found.push_back(&pair.second);
            }
        }
        return found;
    }

    const std::string* get(int code) const {
        std::vector<const std::string*> found = values(code, 1);
        return found.empty() ? nullptr : found[0];
    }

    std::string text(int code) const {
        const std::string* value = get(code);
        return value ? *value : "";
    }

    long integer(int code, long otherwise) const {
        const std::string* value = get(code);
        return value ? std::strtol(value->c_str(), nullptr, 10) : otherwise;
    }

    Handle handle(int code) const {
        const std::string* value = get(code);
        return value ? std::strtoull(value->c_str(), nullptr, 16) : 0;
    }

    double number(int code, double otherwise) const;
};

/** Reads a DXF real whatever the C locale's decimal point is. */
static double toDouble(const std::string& value) {
    double result = 0;
    const char* start = value.c_str();
    while (*start == ' ' || *start == '+') {
        start++;
    }
    std::from_chars(start, value.c_str() + value.size(), result);
    return result;
}

double DxfObject::number(int code, double otherwise) const {
    const std::string* value = get(code);
    return value ? toDouble(*value) : otherwise;
}

static std::string lower(std::string name) {
    for (char& c : name) {
        c = (char) std::tolower((unsigned char) c);
    }
    return name;
}

/** A file as read by open, kept until close, with the look-ups the natives share. */
struct Drawing {
    std::vector<DxfObject> objects;
    bool hasEntities = false;
    std::map<std::string, Handle> layerIds;        // by lower-case layer name
    std::map<std::string, Handle> blockRecordIds;  // by lower-case block name
    std::map<std::string, const DxfObject*> blocks; // BLOCK objects by lower-case name
    std::map<Handle, std::string> materialNames;
    Handle modelSpaceId = 0;

    void index() {
        for (const DxfObject& object : objects) {
            std::string name = lower(object.text(2));
            if (object.type == "LAYER" && object.section == "TABLES") {
                layerIds[name] = object.handle(5);
            } else if (object.type == "BLOCK_RECORD" && object.section == "TABLES") {
                blockRecordIds[name] = object.handle(5);
                if (name == "*model_space") {
                    modelSpaceId = object.handle(5);
                }
            } else if (object.type == "BLOCK") {
                blocks[name] = &object;
            } else if (object.type == "MATERIAL") {
                materialNames[object.handle(5)] = object.text(1);
            }
        }
    }
};

/** Gathers every pair dxflib reads into the drawing's objects. */
class PairCollector : public DL_CreationAdapter {
public:
    explicit PairCollector(Drawing& drawing) : drawing(drawing) {}

    void processCodeValuePair(unsigned int code, const std::string& value) override {
        if (code == 0) {
            if (value == "ENDSEC") {
                section.clear();
            }
            drawing.objects.push_back(DxfObject{value, section, {}});
        } else if (code != 999 && !drawing.objects.empty()) {
            DxfObject& object = drawing.objects.back();
            if (code == 2 && object.type == "SECTION" && object.pairs.empty()) {
                section = value;
                drawing.hasEntities |= value == "ENTITIES";
            }
            object.pairs.emplace_back((int) code, value);
        }
    }

private:
    Drawing& drawing;
    std::string section;
};

static Drawing* openDrawing = nullptr;

/* JNI helpers. */

static void throwRealDWGException(JNIEnv* env, const std::string& message) {
    env->ThrowNew(env->FindClass("com/dalmedex/icerealdwg/RealDWGException"), message.c_str());
}

static jobject make(JNIEnv* env, const char* className, const char* signature, ...) {
    jclass type = env->FindClass(className);
    va_list args;
    va_start(args, signature);
    jobject object = env->NewObjectV(type, env->GetMethodID(type, "<init>", signature), args);
    va_end(args);
    env->DeleteLocalRef(type);
    return object;
}

static void call(JNIEnv* env, jobject target, const char* method, const char* signature, ...) {
    jclass type = env->GetObjectClass(target);
    va_list args;
    va_start(args, signature);
    env->CallVoidMethodV(target, env->GetMethodID(type, method, signature), args);
    va_end(args);
    env->DeleteLocalRef(type);
}

/** A Java string decoded from the file's UTF-8 bytes; malformed bytes become U+FFFD. */
static jstring javaString(JNIEnv* env, const std::string& value) {
    jbyteArray bytes = env->NewByteArray((jsize) value.size());
    env->SetByteArrayRegion(bytes, 0, (jsize) value.size(), (const jbyte*) value.data());
    return (jstring) make(env, "java/lang/String", "([BLjava/lang/String;)V", bytes,
            env->NewStringUTF("UTF-8"));
}

static jobject point(JNIEnv* env, double x, double y, double z) {
    return make(env, "javax/vecmath/Point3d", "(DDD)V", x, y, z);
}

/** The point of the x code and the y and z codes 10 and 20 after it, 0 where absent. */
static jobject point(JNIEnv* env, const DxfObject& object, int code) {
    return point(env, object.number(code, 0), object.number(code + 10, 0),
            object.number(code + 20, 0));
}

static jobjectArray points(JNIEnv* env, size_t size) {
    return env->NewObjectArray((jsize) size, env->FindClass("javax/vecmath/Point3d"), nullptr);
}

/** Stores the element and frees its local reference, so that large meshes need few. */
static void setElement(JNIEnv* env, jobjectArray array, size_t index, jobject element) {
    env->SetObjectArrayElement(array, (jsize) index, element);
    env->DeleteLocalRef(element);
}

/** A Matrix4d of 16 values, row-major. */
static jobject matrix(JNIEnv* env, const double* values) {
    jdoubleArray array = env->NewDoubleArray(16);
    env->SetDoubleArrayRegion(array, 0, 16, values);
    return make(env, "javax/vecmath/Matrix4d", "([D)V", array);
}

/* Colours. */

/**
 * The RGB of an AutoCAD colour index, computed: 1 to 9 fixed, 10 to 249 by hue (24 steps of 15
 * degrees, from the tens) and shade (from the units: even full, odd half saturation, darker by
 * pairs), 250 to 255 greys. 0 (ByBlock), 256 (ByLayer) and anything else are white.
 */
static unsigned paletteColour(long aci) {
    static const unsigned fixed[] = {0xFF0000, 0xFFFF00, 0x00FF00, 0x00FFFF, 0x0000FF, 0xFF00FF,
            0xFFFFFF, 0x808080, 0xC0C0C0};
    static const double shades[] = {1.0, 0.65, 0.5, 0.3, 0.15};
    if (aci >= 1 && aci <= 9) {
        return fixed[aci - 1];
    }
    if (aci >= 250 && aci <= 255) {
        unsigned grey = 51 + (unsigned) (aci - 250) * 204 / 5;
        return grey << 16 | grey << 8 | grey;
    }
    if (aci < 10 || aci > 249) {
        return 0xFFFFFF;
    }
    double hue = (aci / 10 - 1) / 4.0; // in sixths of a turn
    double value = shades[(aci % 10) / 2];
    double saturation = aci % 2 ? 0.5 : 1.0;
    unsigned rgb = 0;
    for (int n : {5, 3, 1}) {
        double k = std::fmod(n + hue, 6.0);
        double channel = value - value * saturation * std::fmax(0, std::fmin(std::fmin(k, 4 - k), 1));
        rgb = rgb << 8 | (unsigned) std::lround(channel * 255);
    }
    return rgb;
}

static jobject colour(JNIEnv* env, long aci, unsigned rgb) {
    jobject awtColour = make(env, "java/awt/Color", "(III)V", (jint) (rgb >> 16 & 0xFF),
            (jint) (rgb >> 8 & 0xFF), (jint) (rgb & 0xFF));
    return make(env, WRAPPERS "IceAcCmColor", "(ILjava/awt/Color;)V", (jint) aci, awtColour);
}

/** An object's colour: the index |62| (256, ByLayer, when absent), its RGB 420 or the palette's. */
static jobject colour(JNIEnv* env, const DxfObject& object) {
    long aci = std::labs(object.integer(62, 256));
    const std::string* trueColour = object.get(420);
    return colour(env, aci,
            trueColour ? (unsigned) std::strtoul(trueColour->c_str(), nullptr, 10) : paletteColour(aci));
}

/* Entities. */

/** The constructor arguments that every entity starts with, as the file gives them. */
struct EntityArgs {
    jlong objectId, blockId, layerId;
    jobject cmColor;
    jlong materialId;
    jint materialType;
};

static EntityArgs entityArgs(JNIEnv* env, const Drawing& drawing, const DxfObject& object) {
    auto layer = drawing.layerIds.find(lower(object.text(8)));
    Handle materialId = object.handle(347);
    auto material = drawing.materialNames.find(materialId);
    std::string materialName = material == drawing.materialNames.end() ? "" : material->second;
    jint materialType = !object.get(347) || materialName == "ByLayer" ? 1
            : materialName == "ByBlock" ? 2 : 0;
    return EntityArgs{(jlong) object.handle(5),
            (jlong) (object.get(330) ? object.handle(330) : drawing.modelSpaceId),
            (jlong) (layer == drawing.layerIds.end() ? 0 : layer->second),
            colour(env, object), (jlong) materialId, materialType};
}

#define ENTITY(args) args.objectId, args.blockId, args.layerId, args.cmColor, args.materialId, \
        args.materialType

static jobject face(JNIEnv* env, const EntityArgs& args, const DxfObject& object) {
    double corners[12];
    jboolean visible[4];
    long hidden = object.integer(70, 0);
    for (int i = 0; i < 4; i++) {
        for (int axis = 0; axis < 3; axis++) {
            corners[3 * i + axis] = object.number(10 + i + 10 * axis, 0);
        }
        visible[i] = !(hidden & (1 << i));
    }
    jdoubleArray cornerArray = env->NewDoubleArray(12);
    env->SetDoubleArrayRegion(cornerArray, 0, 12, corners);
    jbooleanArray visibleArray = env->NewBooleanArray(4);
    env->SetBooleanArrayRegion(visibleArray, 0, 4, visible);
    return make(env, WRAPPERS "entities/IceAcDbFace", "(" ENTITY_ARGS "[D[Z)V", ENTITY(args),
            cornerArray, visibleArray);
}

/**
 * A POLYLINE with its VERTEX records: a polyface mesh (70 bit 64), a 3D polygon mesh (70 bit 16)
 * or else a plain entity.
 */
static jobject polyline(JNIEnv* env, const EntityArgs& args, const DxfObject& object,
        const std::vector<const DxfObject*>& vertices) {
    long flags = object.integer(70, 0);
    if (flags & 64) {
        std::vector<const DxfObject*> meshVertices, faces;
        for (const DxfObject* vertex : vertices) {
            (vertex->integer(70, 0) & 64 ? meshVertices : faces).push_back(vertex);
        }
        // DXF face indices count from 1; the constructor shifts the vertices to match.
        jobjectArray vertexArray = points(env, meshVertices.size());
        for (size_t i = 0; i < meshVertices.size(); i++) {
            setElement(env, vertexArray, i, point(env, *meshVertices[i], 10));
        }
        jobjectArray faceArray = env->NewObjectArray((jsize) faces.size(), env->FindClass("[I"),
                nullptr);
        for (size_t i = 0; i < faces.size(); i++) {
            jint indices[4];
            for (int j = 0; j < 4; j++) {
                indices[j] = (jint) std::labs(faces[i]->integer(71 + j, 0));
            }
            if (indices[3] == 0) {
                indices[3] = indices[2]; // a triangle
            }
            jintArray faceIndices = env->NewIntArray(4);
            env->SetIntArrayRegion(faceIndices, 0, 4, indices);
            setElement(env, faceArray, i, faceIndices);
        }
        return make(env, WRAPPERS "entities/IceAcDbPolyFaceMesh", "(" ENTITY_ARGS "II" POINTS "[[I)V",
                ENTITY(args), (jint) faces.size(), (jint) meshVertices.size(), vertexArray,
                faceArray);
    }
    if (flags & 16) {
        jobjectArray vertexArray = points(env, vertices.size());
        for (size_t i = 0; i < vertices.size(); i++) {
            setElement(env, vertexArray, i, point(env, *vertices[i], 10));
        }
        return make(env, WRAPPERS "entities/IceAcDbPolygonMesh", "(" ENTITY_ARGS "II" POINTS ")V",
                ENTITY(args), (jint) object.integer(71, 0), (jint) object.integer(72, 0),
                vertexArray);
    }
    return make(env, WRAPPERS "entities/IceAcDbEntity", "(" ENTITY_ARGS ")V", ENTITY(args));
}

/**
 * A MESH: the vertex count 92 and the vertices after it, then the count 93 and the face list in
 * the 90s after it, each face its vertex count followed by its indices.
 */
static jobject subDMesh(JNIEnv* env, const EntityArgs& args, const DxfObject& object) {
    const auto& pairs = object.pairs;
    size_t at = 0;
    while (at < pairs.size() && pairs[at] != std::make_pair(100, std::string("AcDbSubDMesh"))) {
        at++;
    }
    if (at == pairs.size()) {
        at = 0;
    }
    while (at < pairs.size() && pairs[at].first != 92) {
        at++;
    }
    size_t vertexCount = at < pairs.size() ? std::strtoul(pairs[at].second.c_str(), nullptr, 10) : 0;
    jobjectArray vertexArray = points(env, vertexCount);
    for (size_t i = 0; i < vertexCount && at + 3 * i + 3 < pairs.size(); i++) {
        const auto* xyz = &pairs[at + 3 * i + 1];
        setElement(env, vertexArray, i, point(env, toDouble(xyz[0].second), toDouble(xyz[1].second),
                toDouble(xyz[2].second)));
    }
    while (at < pairs.size() && pairs[at].first != 93) {
        at++;
    }
    std::vector<jint> faceList;
    size_t listSize = at < pairs.size() ? std::strtoul(pairs[at].second.c_str(), nullptr, 10) : 0;
    for (size_t i = 1; i <= listSize && at + i < pairs.size(); i++) {
        faceList.push_back((jint) std::strtol(pairs[at + i].second.c_str(), nullptr, 10));
    }
    jint faceCount = 0;
    for (size_t i = 0; i < faceList.size(); i += std::max(faceList[i], 0) + 1) {
        faceCount++;
    }
    jintArray indices = env->NewIntArray((jsize) faceList.size());
    env->SetIntArrayRegion(indices, 0, (jsize) faceList.size(), faceList.data());
    return make(env, WRAPPERS "entities/IceAcDbSubDMesh",
            "(" ENTITY_ARGS "II" POINTS "[I[J" POINTS ")V", ENTITY(args), (jint) vertexCount,
            faceCount, vertexArray, indices, nullptr, nullptr);
}

static const double DEGREES = M_PI / 180;

/** A TEXT, or with its tag and flags an ATTRIB: text 1, position 10, height 40, rotation 50. */
static jobject text(JNIEnv* env, const EntityArgs& args, const DxfObject& object, bool attribute) {
    jstring textString = javaString(env, object.text(1));
    jobject position = point(env, object, 10);
    double height = object.number(40, 0);
    double rotation = object.number(50, 0) * DEGREES;
    if (!attribute) {
        return make(env, WRAPPERS "entities/IceAcDbText",
                "(" ENTITY_ARGS "Ljava/lang/String;Ljavax/vecmath/Point3d;DD)V", ENTITY(args),
                textString, position, height, rotation);
    }
    return make(env, WRAPPERS "entities/IceAcDbAttribute",
            "(" ENTITY_ARGS "Ljava/lang/String;Ljavax/vecmath/Point3d;DDLjava/lang/String;Z)V",
            ENTITY(args), textString, position, height, rotation, javaString(env, object.text(2)),
            (jboolean) (object.integer(70, 0) & 1));
}

/**
 * An INSERT: its transform is translate(10) * rotate about Z by 50 * scale(41, 42, 43) *
 * translate(-base point of the block), and the ATTRIBs after it become its attributes.
 */
static jobject blockReference(JNIEnv* env, const Drawing& drawing, const EntityArgs& args,
        const DxfObject& object, const std::vector<const DxfObject*>& attributes) {
    std::string name = lower(object.text(2));
    auto record = drawing.blockRecordIds.find(name);
    auto block = drawing.blocks.find(name);
    double base[3] = {0, 0, 0};
    if (block != drawing.blocks.end()) {
        for (int axis = 0; axis < 3; axis++) {
            base[axis] = block->second->number(10 + 10 * axis, 0);
        }
    }
    double angle = object.number(50, 0) * DEGREES;
    double c = std::cos(angle), s = std::sin(angle);
    double scale[3] = {object.number(41, 1), object.number(42, 1), object.number(43, 1)};
    double rotationScale[3][3] = {{c * scale[0], -s * scale[1], 0}, {s * scale[0], c * scale[1], 0},
            {0, 0, scale[2]}};
    double values[16] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1};
    for (int row = 0; row < 3; row++) {
        values[4 * row + 3] = object.number(10 + 10 * row, 0);
        for (int column = 0; column < 3; column++) {
            values[4 * row + column] = rotationScale[row][column];
            values[4 * row + 3] -= rotationScale[row][column] * base[column];
        }
    }
    jobject reference = make(env, WRAPPERS "entities/IceAcDbBlockReference",
            "(" ENTITY_ARGS "JLjavax/vecmath/Matrix4d;)V", ENTITY(args),
            (jlong) (record == drawing.blockRecordIds.end() ? 0 : record->second),
            matrix(env, values));
    for (const DxfObject* attribute : attributes) {
        EntityArgs attributeArgs = entityArgs(env, drawing, *attribute);
        call(env, reference, "addAttribute", "(L" WRAPPERS "entities/IceAcDbAttribute;)V",
                text(env, attributeArgs, *attribute, true));
        call(env, reference, "addAttributeId", "(I)V", (jint) attributeArgs.objectId);
    }
    return reference;
}

/** The objects of the given type that directly follow index i. */
static std::vector<const DxfObject*> following(const Drawing& drawing, size_t i, const char* type) {
    std::vector<const DxfObject*> found;
    while (++i < drawing.objects.size() && drawing.objects[i].type == type) {
        found.push_back(&drawing.objects[i]);
    }
    return found;
}

/** The Java entity for the object at index i. */
static jobject entity(JNIEnv* env, const Drawing& drawing, size_t i) {
    const DxfObject& object = drawing.objects[i];
    EntityArgs args = entityArgs(env, drawing, object);
    if (object.type == "3DFACE") {
        return face(env, args, object);
    } else if (object.type == "POLYLINE") {
        return polyline(env, args, object, following(drawing, i, "VERTEX"));
    } else if (object.type == "MESH") {
        return subDMesh(env, args, object);
    } else if (object.type == "INSERT") {
        return blockReference(env, drawing, args, object, following(drawing, i, "ATTRIB"));
    } else if (object.type == "TEXT") {
        return text(env, args, object, false);
    }
    return make(env, WRAPPERS "entities/IceAcDbEntity", "(" ENTITY_ARGS ")V", ENTITY(args));
}

/* Materials. */

/**
 * A material map from its groups: the file name, the 16 values of its matrix (row-major, the
 * identity when the file has fewer), the auto transform, the projection and the tiling.
 */
static jobject materialMap(JNIEnv* env, const DxfObject& object, int file, int matrixCode,
        int autoTransform, int projection, int tiling) {
    double values[16] = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    std::vector<const std::string*> found = object.values(matrixCode, 16);
    for (size_t i = 0; found.size() == 16 && i < 16; i++) {
        values[i] = toDouble(*found[i]);
    }
    jint tilingValue = (jint) object.integer(tiling, 0);
    jobject mapper = make(env, WRAPPERS "dictionaries/IceAcGiMapper",
            "(Ljavax/vecmath/Matrix4d;IIII)V", matrix(env, values),
            (jint) object.integer(autoTransform, 0), (jint) object.integer(projection, 0),
            tilingValue, tilingValue);
    return make(env, WRAPPERS "dictionaries/IceAcGiMaterialMap",
            "(Ljava/lang/String;L" WRAPPERS "dictionaries/IceAcGiMapper;)V",
            javaString(env, object.text(file)), mapper);
}

/**
 * The diffuse colour 91, an AcCmEntityColor: top byte 0xC3 a colour index in the low byte, 0xC2
 * an RGB in the low 24 bits (index -1, ByColor), 0xC1 ByBlock, anything else ByLayer.
 */
static jobject materialColour(JNIEnv* env, const DxfObject& object) {
    unsigned value = (unsigned) object.integer(91, 0);
    switch (value >> 24) {
    case 0xC3:
        return colour(env, value & 0xFF, paletteColour(value & 0xFF));
    case 0xC2:
        return colour(env, -1, value & 0xFFFFFF);
    case 0xC1:
        return colour(env, 0, paletteColour(0));
    default:
        return colour(env, 256, paletteColour(256));
    }
}

static jobject material(JNIEnv* env, const DxfObject& object) {
    jobject diffuseColour = make(env, WRAPPERS "IceAcGiMaterialColor", "(" COLOR "I)V",
            materialColour(env, object), (jint) object.integer(71, 0));
    return make(env, WRAPPERS "dictionaries/IceAcDbMaterial",
            "(JLjava/lang/String;L" WRAPPERS "IceAcGiMaterialColor;L" WRAPPERS
            "dictionaries/IceAcGiMaterialMap;L" WRAPPERS "dictionaries/IceAcGiMaterialMap;DL" WRAPPERS
            "dictionaries/IceAcGiMaterialMap;D)V",
            (jlong) object.handle(5), javaString(env, object.text(1)), diffuseColour,
            materialMap(env, object, 3, 43, 75, 73, 74),
            materialMap(env, object, 7, 142, 178, 176, 177), 1 - object.number(140, 1),
            materialMap(env, object, 8, 144, 272, 270, 271), object.number(468, 0));
}

/* The natives. */

static const Drawing* current(JNIEnv* env) {
    if (!openDrawing) {
        throwRealDWGException(env, "No drawing is open.");
    }
    return openDrawing;
}

/** The handle of the TABLE of the given name. */
static Handle tableId(const Drawing& drawing, const char* name) {
    for (const DxfObject& object : drawing.objects) {
        if (object.type == "TABLE" && object.text(2) == name) {
            return object.handle(5);
        }
    }
    return 0;
}

extern "C" {

JNIEXPORT void JNICALL Java_com_dalmedex_icerealdwg_dwgdxfimport_DwgDxfImporter_open(JNIEnv* env,
        jobject importer, jstring filename, jboolean /* isDwg: DXF text either way */) {
    const char* chars = env->GetStringUTFChars(filename, nullptr);
    std::string name(chars);
    env->ReleaseStringUTFChars(filename, chars);

    Drawing* drawing = new Drawing();
    PairCollector collector(*drawing);
    DL_Dxf dxf;
    if (!dxf.in(name, &collector) || !drawing->hasEntities) {
        delete drawing;
        throwRealDWGException(env, "Not a drawing in DXF text, the only form this importer reads: "
                + name);
        return;
    }
    drawing->index();
    delete openDrawing;
    openDrawing = drawing;

    for (const DxfObject& object : drawing->objects) {
        if (object.type != "SECTION" || object.text(2) != "HEADER") {
            continue;
        }
        for (size_t i = 0; i + 1 < object.pairs.size(); i++) {
            if (object.pairs[i] == std::make_pair(9, std::string("$INSUNITS"))) {
                jobject properties = env->CallObjectMethod(importer, env->GetMethodID(
                        env->GetObjectClass(importer), "getImportProperties",
                        "()Lcom/dalmedex/icerealdwg/dwgdxfimport/DwgDxfImportProperties;"));
                call(env, properties, "setUnitKvalue", "(I)V",
                        (jint) std::strtol(object.pairs[i + 1].second.c_str(), nullptr, 10));
            }
        }
    }
}

JNIEXPORT void JNICALL Java_com_dalmedex_icerealdwg_dwgdxfimport_DwgDxfImporter_close(JNIEnv*,
        jobject) {
    delete openDrawing;
    openDrawing = nullptr;
}

JNIEXPORT jobject JNICALL Java_com_dalmedex_icerealdwg_dwgdxfimport_DwgDxfImporter_getLayerTable(
        JNIEnv* env, jobject) {
    const Drawing* drawing = current(env);
    if (!drawing) {
        return nullptr;
    }
    jobject table = make(env, WRAPPERS "tables/IceAcDbLayerTable", "(J)V",
            (jlong) tableId(*drawing, "LAYER"));
    for (const DxfObject& layer : drawing->objects) {
        if (layer.type != "LAYER" || layer.section != "TABLES") {
            continue;
        }
        // The description is the second string of the layer's AcAecLayerStandard xdata.
        std::string description;
        bool standard = false;
        int strings = 0;
        for (const auto& pair : layer.pairs) {
            if (pair.first == 1001) {
                standard = pair.second == "AcAecLayerStandard";
            } else if (standard && pair.first == 1000 && ++strings == 2) {
                description = pair.second;
            }
        }
        long flags = layer.integer(70, 0);
        env->PushLocalFrame(16);
        jobject record = make(env, WRAPPERS "tables/IceAcDbLayerTableRecord",
                "(JLjava/lang/String;Ljava/lang/String;" COLOR "JZZZI)V", (jlong) layer.handle(5),
                javaString(env, layer.text(2)), javaString(env, description), colour(env, layer),
                (jlong) layer.handle(347), (jboolean) ((flags & 4) != 0),
                (jboolean) (layer.integer(62, 0) < 0), (jboolean) (flags & 1),
                (jint) layer.integer(370, 0));
        call(env, table, "addLayerRecord", "(L" WRAPPERS "tables/IceAcDbLayerTableRecord;)V", record);
        env->PopLocalFrame(nullptr);
    }
    return table;
}

JNIEXPORT jobject JNICALL Java_com_dalmedex_icerealdwg_dwgdxfimport_DwgDxfImporter_getBlockTable(
        JNIEnv* env, jobject) {
    const Drawing* drawing = current(env);
    if (!drawing) {
        return nullptr;
    }
    jobject table = make(env, WRAPPERS "tables/IceAcDbBlockTable", "(J)V",
            (jlong) tableId(*drawing, "BLOCK_RECORD"));
    // One local reference a record stays until the entities are added.
    std::map<Handle, jobject> records;
    env->EnsureLocalCapacity((jint) drawing->blockRecordIds.size() + 16);
    for (const DxfObject& object : drawing->objects) {
        if (object.type != "BLOCK_RECORD" || object.section != "TABLES") {
            continue;
        }
        env->PushLocalFrame(16);
        auto block = drawing->blocks.find(lower(object.text(2)));
        DxfObject none;
        const DxfObject& blockObject = block == drawing->blocks.end() ? none : *block->second;
        jobject record = make(env, WRAPPERS "tables/IceAcDbBlockTableRecord",
                "(JLjava/lang/String;Ljava/lang/String;Ljava/lang/String;FFF)V",
                (jlong) object.handle(5), javaString(env, object.text(2)),
                javaString(env, blockObject.text(4)), javaString(env, blockObject.text(1)),
                (jfloat) blockObject.number(10, 0), (jfloat) blockObject.number(20, 0),
                (jfloat) blockObject.number(30, 0));
        call(env, table, "addBlockRecord", "(L" WRAPPERS "tables/IceAcDbBlockTableRecord;)V", record);
        records[object.handle(5)] = env->PopLocalFrame(record);
    }
    for (size_t i = 0; i < drawing->objects.size(); i++) {
        const DxfObject& object = drawing->objects[i];
        static const std::vector<std::string> notEntities = {"BLOCK", "ENDBLK", "VERTEX", "SEQEND",
                "ATTRIB", "ENDSEC"};
        if ((object.section != "BLOCKS" && object.section != "ENTITIES")
                || std::find(notEntities.begin(), notEntities.end(), object.type) != notEntities.end()) {
            continue;
        }
        auto record = records.find(object.get(330) ? object.handle(330) : drawing->modelSpaceId);
        if (record == records.end()) {
            continue;
        }
        env->PushLocalFrame(64);
        call(env, record->second, "addEntity", "(L" WRAPPERS "entities/IceAcDbEntity;)V",
                entity(env, *drawing, i));
        env->PopLocalFrame(nullptr);
    }
    return table;
}

JNIEXPORT jobject JNICALL
Java_com_dalmedex_icerealdwg_dwgdxfimport_DwgDxfImporter_getMaterialDictionary(JNIEnv* env, jobject) {
    const Drawing* drawing = current(env);
    if (!drawing) {
        return nullptr;
    }
    Handle dictionaryId = 0, globalId = 0;
    for (const DxfObject& object : drawing->objects) {
        for (size_t i = 0; object.type == "DICTIONARY" && i + 1 < object.pairs.size(); i++) {
            if (object.pairs[i] == std::make_pair(3, std::string("ACAD_MATERIAL"))) {
                dictionaryId = std::strtoull(object.pairs[i + 1].second.c_str(), nullptr, 16);
            }
        }
    }
    for (const auto& material : drawing->materialNames) {
        if (material.second == "Global") {
            globalId = material.first;
        }
    }
    jobject dictionary = make(env, WRAPPERS "dictionaries/IceAcDbMaterialDictionary", "(JJ)V",
            (jlong) dictionaryId, (jlong) globalId);
    for (const DxfObject& object : drawing->objects) {
        if (object.type != "MATERIAL") {
            continue;
        }
        env->PushLocalFrame(64);
        call(env, dictionary, "addMaterial", "(JL" WRAPPERS "dictionaries/IceAcDbMaterial;)V",
                (jlong) object.handle(5), material(env, object));
        env->PopLocalFrame(nullptr);
    }
    return dictionary;
}

}
